/*
 * Builds image URLs from shared-preference settings and applies them, along with a configurable
 * theme color, to views. getOSSUrl picks one root from a comma-separated preference list.
 * getOssImageVHoldUrl appends the images folder, a root folder, that root's stored value and the
 * image path. setGlideOssBgDrawble loads that URL through setGlideBgDrawble, and the selector and
 * color helpers parse hex colors without a leading '#'.
 */
package co.galrilor.android.plugin.mainchild.conf

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import co.galrilor.android.commonlib.utils.Preference
import co.galrilor.tools.setGlideBgDrawble
import co.galrilor.tools.SelectorFactory
import java.util.Random
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.dip

  val OSS_IMAGES_URL:String by lazy {
    "vendor/androidres/images"
  }
  val HTTP_OSS:List<String>  by lazy{
    // Read once on first access, so later changes to the preference are not seen; split always
    // yields at least one entry, keeping nextInt's bound positive.
    Preference.spGetString("oss-images-root-https","http://images.example/").split(",")
  }

  fun getOSSUrl(): String {
    val index = Random().nextInt(HTTP_OSS.size)
    return HTTP_OSS[index]+OSS_IMAGES_URL
  }
  fun getOssConfValue(key: String="cp",defVal:String=""):String= Preference.spGetString("oss-images-"+key,defVal)
  fun getOssImageVHoldUrl(rootPath:String="cp",defVal:String="v1.0.0", imagePath:String=""):String{
  return getOSSUrl()+"/"+rootPath+"/"+getOssConfValue(rootPath,defVal)+imagePath
  }

fun View.setGlideOssBgDrawble(imagePath:String="", err:Int=0,rootPath:String="main",succ:(Drawable?)->Unit={
  if (it!=null){

    if (this is ImageView){
      setImageDrawable(it)
    }else{
      setBackgroundDrawable(it)
    }
  }
  },noSucc:()->Unit={
    if (this is ImageView) {
      setImageResource(err)
    }else{
      setBackgroundResource(err)
    }
  },showFirst:Boolean=true){
  // Shows the err resource as a placeholder until the load finishes.
  if (showFirst){
    if (this is ImageView) {
      setImageResource(err)
    }else{
      setBackgroundResource(err)
    }
  }
  // The default "no" becomes the version segment when no value is stored for rootPath.
  context.setGlideBgDrawble(getOssImageVHoldUrl(rootPath,"no",imagePath),succ,noSucc)
}
fun View.setDefaultColorSelector(pressCol:String="fd7c34",radius:Int=3, sWidth:Float=0f): View {
  // pressCol fills the background while the stroke uses the stored defColor; Color.parseColor
  // throws IllegalArgumentException on malformed hex.
  backgroundDrawable=SelectorFactory.newShapeSelector()
      .setDefaultStrokeColor(Color.parseColor("#"+getOssConfValue("defColor","fd7c34")))
      .setDefaultBgColor(Color.parseColor("#"+pressCol))
      .setCornerRadius(context.dip(radius))
      .setStrokeWidth(context.dip(sWidth)) .create()
  return this
}
fun View.setDefLoginBtnSelector(){
  setDefaultColorSelector(getOssConfValue("defPColor","c96000"))
}
fun View.writeDefBtnSelector(){
  backgroundDrawable=SelectorFactory.newShapeSelector()
      .setDefaultStrokeColor(Color.parseColor("#"+getOssConfValue("defColor","fd7c34")))
      .setDefaultBgColor(Color.WHITE)
      .setCornerRadius(context.dip(3))
      .setStrokeWidth(context.dip(1)) .create()
}
fun TextView.setTvDefaultColor():View{
  setTextColor(getDefColInt())
  return this
}

fun getDefColInt():Int=Color.parseColor("#"+getOssConfValue("defColor","fd7c34"))
val defColInt: Int @JvmName("defColInt") get() = getDefColInt()

fun View.setViewDefaultColor():View{
  setBackgroundColor(getDefColInt())
  return this
}

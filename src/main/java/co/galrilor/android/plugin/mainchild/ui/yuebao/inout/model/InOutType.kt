/*
 * Three types whose integer codes run 0, 1 and 2.
 */
package co.galrilor.android.plugin.mainchild.ui.yuebao.inout.model

enum class InOutType(val value:Int) {
    In(0),Out(1),All(2)
}

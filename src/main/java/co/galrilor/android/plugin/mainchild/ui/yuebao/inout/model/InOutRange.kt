/*
 * Five time ranges, each carrying an integer code from 0 to 4.
 */
package co.galrilor.android.plugin.mainchild.ui.yuebao.inout.model

enum class InOutRange(val value:Int) {
    Today(0),
    Week(1),
    Month(2),
    LastMonth(3),
    ThreeMonth(4),
}

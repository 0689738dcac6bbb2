// Stand-in for the protocol's generated models: plain classes with the fields that the code reads.
package com.jetbrains.rd.ide.model

import com.intellij.usages.Usage
import com.jetbrains.ide.model.popups.RdPopupWindowContextBase
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rd.util.reactive.ViewableMap

class ActionTimestampSetModel
class ActionRegistrationModel
class FindUsagesModel
class InlayMouseEvent
class RdDaemonModel
enum class BackendDaemonStateEnum

data class RdFileId(val id: String)
data class RdFileEditorId(val id: String)
data class RdTextControlId(val id: String)

class InlayProperties(val hasInteractionController: Boolean)

class HighlighterProperties(val attributeId: String, val isVisibleIfFolded: Boolean = false)

open class HighlighterModel(
  val id: Long, val start: Int, val end: Int, val layer: Int, val properties: HighlighterProperties,
  val isExactRange: Boolean = true, val isGreedyToLeft: Boolean = false, val isGreedyToRight: Boolean = false,
  val isThinErrorStripeMark: Boolean = false,
)

open class HighlighterExtension

class HighlighterElement(val highlighter: HighlighterModel, val extensions: List<HighlighterExtension> = emptyList())

open class MarkupModelExtension(val key: String)
class HintInlayHighlighterInteractionModel(key: String) : MarkupModelExtension(key)
class TooltipProviderModel(key: String) : MarkupModelExtension(key)

class RdMarkupModel(val daemon: RdDaemonModel = RdDaemonModel()) {
  val extensions = mutableListOf<MarkupModelExtension>()
}

data class ColorModel(val r: Int, val g: Int, val b: Int, val a: Int)
enum class ColorPickerType { DIALOG, POPUP }
class ColorChooserParam(val pickerType: ColorPickerType, val caption: String, val preselectedColor: ColorModel?,
                        val enableOpacity: Boolean = false, val opacityInPercent: Boolean = false)
class ColorChooserSession(val param: ColorChooserParam, val projectId: String? = null) {
  val colorChanged = Signal<ColorModel?>()
  val closed = Signal<ColorModel?>()
}
class ColorChooserModel {
  val colorChooserSessions = ViewableMap<Int, ColorChooserSession>()
}

class BePopupPoint(val ownerID: Any?, val x: Int, val y: Int)
class BePopupPositionComponentContext(val point: BePopupPoint)

class RdEditorScreenPositionPopupWindowContext(val textControlId: RdTextControlId?, val x: Int, val y: Int) : RdPopupWindowContextBase()

class RdShowUsagesSession(
  val title: String, val scopeName: String?, val maxUsages: Int, val usages: List<Usage>,
  val textControlId: RdTextControlId? = null, val popupWindowContext: RdPopupWindowContextBase? = null,
)

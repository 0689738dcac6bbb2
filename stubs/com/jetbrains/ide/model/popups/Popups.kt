// Stand-in for the protocol's popup window contexts.
package com.jetbrains.ide.model.popups

open class RdPopupWindowContextBase
class RdFrontendComponentWindowContext(val id: String) : RdPopupWindowContextBase()
class RdEditorOffsetPopupWindowContext(val editorOffset: Int) : RdPopupWindowContextBase()
class RdScreenPositionPopupWindowContext(val x: Int, val y: Int) : RdPopupWindowContextBase()

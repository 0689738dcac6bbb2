// Stand-in for the protocol library's colour conversions.
package com.jetbrains.rd.platform.colors

import com.jetbrains.rd.ide.model.ColorModel
import java.awt.Color

fun ColorModel.toColor() = Color(r, g, b, a)

fun Color.toModel() = ColorModel(red, green, blue, alpha)

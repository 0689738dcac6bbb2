// Stand-in for the IDE platform's completion lookup.
package com.intellij.codeInsight.lookup

interface Lookup

interface LookupMayHaveCustomPreviewProvider {
  fun mayHaveCustomPreview(lookup: Lookup): Boolean
}

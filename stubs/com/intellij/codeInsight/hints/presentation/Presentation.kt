// Stand-in for the IDE platform's inlay presentations.
package com.intellij.codeInsight.hints.presentation

interface InlayPresentation

class SequencePresentation(val presentations: List<InlayPresentation>) : InlayPresentation

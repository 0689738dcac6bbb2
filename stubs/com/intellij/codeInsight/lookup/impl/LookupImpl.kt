// Stand-in for the IDE platform's completion lookup implementation.
package com.intellij.codeInsight.lookup.impl

import com.intellij.codeInsight.lookup.Lookup
import com.intellij.openapi.util.UserDataHolderBase

class LookupImpl : UserDataHolderBase(), Lookup

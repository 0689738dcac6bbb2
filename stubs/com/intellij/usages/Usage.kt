// Stand-in for the IDE platform's usage.
package com.intellij.usages

interface Usage

// Stand-in for the IDE platform's module.
package com.intellij.openapi.module

interface Module

/*
 * Pairs a list of name suggestions with a list of email suggestions.
 */
package com.galderel.android.modules.act.workflow.htmlreport

import com.galderel.android.entities.data.htmlreport.Suggestion

data class Suggestions(val nameSuggestions: List<Suggestion<String>>, val emailSuggestions: List<Suggestion<String>>)

/*
 * Title-cases a sentence word by word: each space-separated word is lowercased, then capitalized.
 */
package com.evberen.ott.utils

object StringUtils {

    fun capitalize(sentence: String): String {
        val inWords = sentence.split(" ").map { it.lowercase().capitalize() }
        OttCLog.d("StringUtils", "input:$sentence" + "after:${inWords}")
        return inWords.joinToString(" ")
    }
}

/*
 * Splits a long text at a separator into chunks of at most maxSize characters, joining
 * neighbouring pieces while they fit. Chunks are stored under numbered keys key0, key1 and so on.
 * Pieces longer than maxSize are cut into fixed-size slices. When only one chunk results, it is
 * stored under the bare key instead.
 */
@file:JvmName("AnalyticsLoggerUtils")

package com.galderel.android.components.analytics

fun splitStringValue(longString: String, key: String, maxSize: Int, separator: String): Map<String, String> {
   val substringsMap = mutableMapOf<String, String>()
   val chunkedString = longString.split(separator)
   val buffer = StringBuilder()
   val separatorLength = separator.length

   for (s in chunkedString) {
      // This is the length the buffer would reach if s were appended after a separator. For
      // example, with maxSize 10, buffer abcd, s efg and separator ", " it is 3+4+2 = 9, so s
      // fits.
      val bufferLengthWithSeparator = s.length + buffer.length + if (buffer.isEmpty()) 0 else separatorLength

      //new part of string > max size
      if (bufferLengthWithSeparator > maxSize) {
         //flush buffer
         if (buffer.isNotEmpty()) {
            // Keys are numbered by the current map size, so they stay consecutive across buffer
            // flushes and slices.
            substringsMap["$key${substringsMap.size}"] = buffer.toString()
            buffer.clear()
         }

         if (s.length <= maxSize) {
            buffer.append(s)
            continue
         } else {
            sliceLargeSubstring(substringsMap, key, s, maxSize)
            continue
         }
      }

      if (buffer.isNotEmpty()) buffer.append(separator)
      buffer.append(s)

      //fullfilled buffer
      if (bufferLengthWithSeparator == maxSize) {
         substringsMap["$key${substringsMap.size}"] = buffer.toString()
         buffer.clear()
      }
   }
   if (buffer.isNotEmpty()) {
      substringsMap["$key${substringsMap.size}"] = buffer.toString()
   }

   if (substringsMap.size == 1) {
      val item = substringsMap.remove("${key}0")
      if (item != null) {
         substringsMap[key] = item
      }

   }

   return substringsMap.toMap()
}

/**
 * Cuts str into len / maxSize full slices plus one shorter remainder, e.g. 25 characters with
 * maxSize 10 give 10, 10 and 5. The slices go under the next free numbered keys.
 */
private fun sliceLargeSubstring(
   substringsMap: MutableMap<String, String>,
   key: String,
   str: String,
   maxSize: Int
) {
   val len = str.length
   val iterations = len / maxSize
   val remainder = len.mod(maxSize)

   for (i in 0 until iterations) {
      substringsMap["$key${substringsMap.size}"] = str.slice(IntRange(i * maxSize, ((i + 1) * maxSize) - 1))
   }

   if (remainder > 0) {
      substringsMap["$key${substringsMap.size}"] = str.slice(IntRange(iterations * maxSize, iterations * maxSize + remainder - 1))
   }
}

package com.lanvilin.domain.utils

import java.net.Inet4Address
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object Utils {

    /**
     * Convert URL type address to IP type addresses,
     * the first found will be returned
     *
     * @param url The URL that to be converted
     * @return String instance contained IP type address. Return null instance otherwise.
     */
    suspend fun convertUrlToIp(url: String): String? {
        return runCatching {
            // Name resolution blocks, so it runs on the IO dispatcher.
            withContext(Dispatchers.IO) {
                // IPv6 results are skipped; only IPv6 or a lookup failure yields null.
                val address: Inet4Address? = Inet4Address.getAllByName(url)
                    .filterIsInstance<Inet4Address>()
                    .firstOrNull()

                address?.hostAddress

            }
        }.getOrNull()
    }

}

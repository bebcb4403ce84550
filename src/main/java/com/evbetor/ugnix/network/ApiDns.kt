package com.evbetor.ugnix.network

import java.net.Inet4Address
import java.net.InetAddress
import java.net.UnknownHostException
import okhttp3.Dns

/**
 * Resolves through the system but tries IPv4 addresses first: on mobile networks with a broken
 * IPv6 route a v6-first answer would otherwise stall every call until the connect timeout.
 */
class ApiDns : Dns {
    override fun lookup(hostname: String): List<InetAddress> {
        val addresses = Dns.SYSTEM.lookup(hostname)
        if (addresses.isEmpty()) throw UnknownHostException(hostname)
        return addresses.sortedBy { if (it is Inet4Address) 0 else 1 }
    }
}

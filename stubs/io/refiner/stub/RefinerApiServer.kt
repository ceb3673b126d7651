// Stand-in for the survey SDK's API server, whose host can't be reached here. A JDK HTTP server on
// 127.0.0.1 at a free port: it answers POST /mobile-sdk/v1/{projectId}/{path} with a BaseResponse
// computed from the request, and keeps every request it got for the caller to read.
package io.refiner.stub

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

class RefinerApiServer : AutoCloseable {
    data class Request(val path: String, val authorization: String?, val body: JsonObject)

    val requests: MutableList<Request> = CopyOnWriteArrayList()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    val url: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/mobile-sdk/v1/") { exchange -> exchange.use { answer(it) } }
        server.start()
    }

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val authorization = exchange.requestHeaders.getFirst("Authorization")
        val body = Json.parseToJsonElement(exchange.requestBody.readBytes().decodeToString()).jsonObject
        requests += Request(path, authorization, body)

        val response = buildJsonObject {
            if (authorization == null) put("token", UUID.randomUUID().toString())
            when (path.substringAfterLast('/')) {
                "show-form" -> {
                    put("component", "form")
                    putJsonObject("component_data") {
                        put("uuid", body["form_uuid"]!!)
                        putJsonObject("config") { put("force_form_view", body["force_form_view"]!!) }
                    }
                }
                "mark-form-as-shown" -> put("form_view_uuid", UUID.randomUUID().toString())
            }
        }.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(200, response.size.toLong())
        exchange.responseBody.write(response)
    }

    override fun close() = server.stop(0)
}

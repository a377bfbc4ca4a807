/*
 * Stand-in for the app's backend and the attribution hosts, servers that can't be had here: a
 * small HTTP server (the JDK's own) on a free local port that does the work in memory. SMS codes
 * are written to the log instead of being sent; users, tokens and orders live in maps (kept in a
 * file between starts when the launcher asks for it, as a real backend still knows its users); goods,
 * switches, the ad config and the agreement pages come from backend-data.json beside it. Orders
 * stay unpaid: only markPaid, called by test code, makes a user VIP, and only test code adds
 * free uses. Answers are {code, msg, data} with 10000 = OK. The app finds it through
 * -Dapi.base.url; the attribution hosts reach it as an HTTP proxy (-Dhttp.proxyHost / -Dhttp.proxyPort).
 */
package stub.backend

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong
import kotlin.random.Random

object BackendServer {

    class User(val id: Long, val phone: String, var vipType: Int = 0)
    class Order(val orderNo: String, val userId: Long, val goodsId: Int, val payChannel: Int, var paid: Boolean = false)
    class Upload(val vendor: String, val body: JsonObject)
    private class State(val users: List<User>, val tokens: Map<String, String>, val orders: List<Order>)

    private val gson = Gson()
    private val data: JsonObject by lazy {
        JsonParser.parseString(javaClass.getResource("/backend-data.json")!!.readText()).asJsonObject
    }
    private val codes = ConcurrentHashMap<String, String>()
    private val users = ConcurrentHashMap<String, User>()
    private val tokens = ConcurrentHashMap<String, User>()
    private val nextUserId = AtomicLong()
    val orders = CopyOnWriteArrayList<Order>()
    val uploads = CopyOnWriteArrayList<Upload>()
    /** Free uses (function name to count) that only test code adds; the data file grants none. */
    val freeUsesForTests = ConcurrentHashMap<String, Int>()
    /** While a test sets this, each request is cut off unanswered, as when the phone is offline. */
    @Volatile
    var offlineForTests = false
    private var server: HttpServer? = null
    private var stateFile: File? = null

    /** The code of the last SMS the log shows, as its reader would type it. */
    @Volatile
    var lastSmsCode: String? = null
        private set

    /** Starts the server once and points the app and the attribution hosts at it; returns its address. */
    @Synchronized
    fun start(): String {
        val running = server ?: HttpServer.create(InetSocketAddress("localhost", 0), 0).also {
            it.createContext("/") { exchange -> handle(exchange) }
            it.start()
            server = it
        }
        val port = running.address.port
        System.setProperty("api.base.url", "http://localhost:$port/")
        System.setProperty("http.proxyHost", "localhost")
        System.setProperty("http.proxyPort", port.toString())
        return "http://localhost:$port/"
    }

    /** Loads users, tokens and orders from this file if it exists, and writes them there after each request. */
    fun keepState(file: File) {
        if (file.exists()) {
            val state = gson.fromJson(file.readText(), State::class.java)
            state.users.forEach { users[it.phone] = it }
            state.tokens.forEach { (token, phone) -> users[phone]?.let { tokens[token] = it } }
            orders.addAll(state.orders)
            nextUserId.set(state.users.maxOfOrNull { it.id } ?: 0)
        }
        stateFile = file
    }

    fun userByPhone(phone: String): User? = users[phone]

    /** The payment platform's notice that an order was paid: the buyer gets the goods' VIP type. */
    fun markPaid(orderNo: String) {
        val order = orders.first { it.orderNo == orderNo }
        order.paid = true
        val goods = data.getAsJsonArray("goods").map { it.asJsonObject }.first { it["id"].asInt == order.goodsId }
        users.values.first { it.id == order.userId }.vipType = goods["vip_type"].asInt
    }

    private fun handle(exchange: HttpExchange) {
        if (offlineForTests) return exchange.close()
        val path = exchange.requestURI.path.trimStart('/')
        val host = exchange.requestURI.host ?: exchange.requestHeaders.getFirst("Host")?.substringBefore(':')
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        log("${exchange.requestMethod} $host/$path $body")
        if (path.startsWith("privacy/")) {
            val page = data.getAsJsonObject("pages")[path.removePrefix("privacy/")]
            reply(exchange, if (page == null) 404 else 200, page?.asString ?: "not found", "text/html; charset=utf-8")
            return
        }
        val answer: Any = try {
            route(path, query(exchange), body, token)
        } catch (e: Exception) {
            envelope(500, "服务器错误: ${e.message}")
        }
        reply(exchange, 200, gson.toJson(answer), "application/json; charset=utf-8")
        stateFile?.writeText(gson.toJson(State(users.values.toList(), tokens.mapValues { it.value.phone }, orders)))
    }

    private fun route(path: String, query: Map<String, String>, body: String, token: String?): Any {
        val json = if (body.isBlank()) JsonObject() else JsonParser.parseString(body).asJsonObject
        return when (path) {
            "api/user/send_code" -> {
                val phone = json["phone"].asString
                val code = (100000 + Random.nextInt(900000)).toString()
                codes[phone] = code
                lastSmsCode = code
                log("SMS to $phone: 验证码 $code")
                envelope(10000, "验证码已发送")
            }
            "api/user/sms_login" -> {
                val phone = json["phone"].asString
                if (codes[phone] == null || codes[phone] != json["code"].asString) {
                    envelope(10002, "验证码错误")
                } else {
                    codes.remove(phone)
                    login(phone)
                }
            }
            "api/user/one_key_login" -> {
                val accessToken = json["access_token"]?.asString ?: ""
                if (!accessToken.startsWith("pns-")) envelope(10002, "一键登录失败") else login(accessToken.removePrefix("pns-"))
            }
            "api/user/info" -> tokens[token]?.let { envelope(10000, "success", loginEntity(token!!, it)) }
                ?: envelope(10001, "登录已失效")
            "api/user/log_off" -> tokens[token]?.let { user ->
                users.remove(user.phone)
                tokens.values.removeIf { it === user }
                envelope(10000, "注销成功")
            } ?: envelope(10001, "登录已失效")
            "api/goods/list" -> envelope(10000, "success", mapOf("data_list" to data["goods"]))
            "api/order/pre_order" -> preOrder(json, token)
            "api/config/free_count" -> envelope(10000, "success", data["free_count"].asJsonArray.deepCopy().apply {
                freeUsesForTests.forEach { (name, time) -> add(gson.toJsonTree(mapOf("name" to name, "time" to time))) }
            })
            "api/config/pay_switch" -> envelope(10000, "success", data["pay_switch"])
            "api/config/ad_config" -> envelope(10000, "success", data["ad_config"])
            else -> if (path.startsWith("api/attribution/")) {
                uploads.add(Upload(path.removePrefix("api/attribution/"), json))
                envelope(10000, "success")
            } else {
                envelope(404, "unknown path $path ${query.keys}")
            }
        }
    }

    private fun login(phone: String): Map<String, Any?> {
        val user = users.getOrPut(phone) { User(nextUserId.incrementAndGet(), phone) }
        val token = UUID.randomUUID().toString().replace("-", "")
        tokens[token] = user
        return envelope(10000, "登录成功", loginEntity(token, user))
    }

    private fun preOrder(json: JsonObject, token: String?): Map<String, Any?> {
        val user = tokens[token] ?: return envelope(10001, "登录已失效")
        val goodsId = json["goods_id"].asInt
        if (data.getAsJsonArray("goods").none { it.asJsonObject["id"].asInt == goodsId }) return envelope(10003, "商品不存在")
        val payChannel = json["pay_channel"].asInt
        val order = Order("NO" + System.currentTimeMillis() + Random.nextInt(1000), user.id, goodsId, payChannel)
        orders.add(order)
        return if (payChannel == 1) {
            envelope(10000, "下单成功", mapOf(
                "appid" to data.getAsJsonObject("pay_switch")["wechat_appid"].asString,
                "partnerid" to "1900000109", "prepayid" to "wx" + order.orderNo, "packageValue" to "Sign=WXPay",
                "noncestr" to UUID.randomUUID().toString().take(16), "timestamp" to (System.currentTimeMillis() / 1000).toString(),
                "sign" to order.orderNo.hashCode().toString(16), "order_no" to order.orderNo
            ))
        } else {
            envelope(10000, "下单成功", "app_id=alipay&out_trade_no=${order.orderNo}&total_amount=goods$goodsId")
        }
    }

    private fun loginEntity(token: String, user: User) = mapOf(
        "token" to token,
        "user_info" to mapOf(
            "id" to user.id, "phone" to user.phone, "nickname" to "用户" + user.phone.takeLast(4), "avatar" to null,
            "vip_info" to mapOf("vip_type" to user.vipType, "expire_time" to null)
        )
    )

    private fun envelope(code: Int, msg: String, data: Any? = null) = mapOf("code" to code, "msg" to msg, "data" to data)

    private fun query(exchange: HttpExchange): Map<String, String> =
        (exchange.requestURI.rawQuery ?: "").split('&').filter { it.contains('=') }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    private fun reply(exchange: HttpExchange, status: Int, text: String, type: String) {
        val bytes = text.toByteArray()
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun log(line: String) = println("[backend] $line")
}

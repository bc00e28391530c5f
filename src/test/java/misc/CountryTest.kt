package misc

import app.consent.CountryChecker
import app.consent.IpLocationCallback
import com.evlaLin.mediation.sdk.EvlaLinSdk
import com.evlaLin.mediation.sdk.bean.WCallback
import java.io.IOException
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CountryTest {
    private val answers = mutableListOf<Boolean>()

    @Before
    fun setUp() {
        host()
        CountryChecker.pendingCallback = object : WCallback<Boolean> {
            override fun onCall(result: Boolean) { answers += result }
        }
    }

    private fun ipInfo(code: Int, abbr: String) =
        """{"code":$code,"msg":"ok","data":{"city":"","district":"","global":"","ip_address":"127.0.0.1",""" +
            """"nation":"","nation_name_en":"","nation_name_en_abbr":"$abbr","province":"Ontario"}}"""

    // countryCode: the IP lookup's answer is stored and read back by the facade. (Its Adjust parameter is hashed
    // with a hidden digest name, so the lookup stops there.)
    @Test
    fun lookupAnswerBecomesTheCountryCode() {
        val (call, response) = httpResponse(200, ipInfo(0, "CA"))
        runCatching { IpLocationCallback().onResponse(call, response) }
        assertEquals("CA", EvlaLinSdk.countryCode)
    }

    // When the lookup fails (HTTP error, error code, blank country, no connection) no country is stored and the
    // privacy check is told "not in the list".
    @Test
    fun failedLookupStoresNoCountry() {
        for ((code, body) in listOf(500 to "", 200 to ipInfo(3, "CA"), 200 to ipInfo(0, " "))) {
            val (call, response) = httpResponse(code, body)
            runCatching { IpLocationCallback().onResponse(call, response) }
        }
        assertEquals("", EvlaLinSdk.countryCode)
        answers.clear()
        IpLocationCallback().onFailure(httpResponse(200, "").first, IOException("offline"))
        assertEquals(listOf(false), answers)
    }
}

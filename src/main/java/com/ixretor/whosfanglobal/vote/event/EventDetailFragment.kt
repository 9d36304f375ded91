package com.ixretor.whosfanglobal.vote.event

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.gson.JsonObject
import com.ixretor.whosfanglobal.R
import kotlinx.coroutines.launch
import network.ServiceLocator
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * A mission event: its title, text and entrants, and the button that enters it (event_id is the
 * index of the event API).
 */
class EventDetailFragment : Fragment() {
    interface EventService {
        @GET("event/{event_idx}")
        suspend fun getEventDetail(@Path("event_idx") eventIdx: Int): Response<JsonObject>

        @POST("event/{event_idx}")
        suspend fun goEnterEvent(@Path("event_idx") eventIdx: Int): Response<JsonObject>
    }

    private val service by lazy { ServiceLocator.getService(EventService::class.java) }
    private val eventId by lazy { arguments?.getInt("event_id") ?: 0 }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.frg_event_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.btn_enter)!!.setOnClickListener { onEventEnterClick() }
        load { service.getEventDetail(eventId) }
    }

    fun onEventEnterClick() {
        load { service.goEnterEvent(eventId) }
    }

    /** Shows the event the call answers with, or the server's state when it refuses. */
    private fun load(call: suspend () -> Response<JsonObject>) = viewLifecycleOwner.lifecycleScope.launch {
        val body = runCatching { call().body() }.getOrNull() ?: return@launch
        val root = view ?: return@launch
        val state = body.get("state")?.asString
        if (state != null && state != "SUCCESS") {
            root.findViewById<TextView>(R.id.txt_state)!!.text = state
            return@launch
        }
        val event = body.getAsJsonObject("data") ?: return@launch
        root.findViewById<TextView>(R.id.txt_title)!!.text = event.get("title")?.asString
        root.findViewById<TextView>(R.id.txt_state)!!.text = getString(R.string.event_entrants, event.get("entrants")?.asInt ?: 0)
        root.findViewById<Button>(R.id.btn_enter)!!.isEnabled = event.get("entered")?.asBoolean != true
    }
}

/*
 * Fixes ItemList's element type to EventData, giving a concrete event list class.
 */
package com.ixretor.whosfanglobal.api.data.event

import com.ixretor.whosfanglobal.api.data.ItemList

class EventList : ItemList<EventData>()

/*
 * Response holder for the event list; either list stays null when the answer leaves it out.
 */
package model

import com.ixretor.whosfanglobal.api.apiv4.event.RollingBannerList

/**
 * The body of GET v4/event/list: the events of the chosen status and the banners of the carousel.
 */
class EventList {
    var eventList: ArrayList<EventData>? = null
    var bannerList: ArrayList<RollingBannerList>? = null
}

package com.ixretor.whosfanglobal.api.data.content

import com.ixretor.whosfanglobal.api.data.ItemList

/** Popular hashtags (GET hashtags/popular). */
class HashtagList : ItemList<Hashtag>()

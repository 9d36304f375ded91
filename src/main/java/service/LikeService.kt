package service

/** The content service lives in network; this name is kept for the callers that import it from here. */
typealias LikeService = network.LikeService

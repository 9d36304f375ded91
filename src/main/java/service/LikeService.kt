package service

/** The content API of likes, comments and share logs (service of ServiceLocator). */
interface LikeService

package waiting

/** Body of version/get_wait_info.json; nothing in the build reads its fields yet. */
class WaitInfo

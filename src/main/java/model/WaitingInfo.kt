package model

import queue.QueueListener

/** The waiting state the queue sheet shows. */
interface WaitingInfo : QueueListener

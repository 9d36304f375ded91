package handler

/**
 * Marks the view model that runs the store's purchase flow.
 */
interface PurchaseHandler

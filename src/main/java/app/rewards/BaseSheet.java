/*
 * An empty abstract subclass of MessageAdapterCallback that adds no members.
 */
package app.rewards;

public abstract class BaseSheet extends MessageAdapterCallback {
}

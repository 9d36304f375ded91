/*
 * Wraps one Comment in the public field c as an event payload. The reference is stored as given,
 * with no null check.
 */
package com.ixretor.whosfanglobal.core.common.eventbus;

import com.ixretor.whosfanglobal.data.api.data.content.Comment;

public class CommentWriteEvent {
    public Comment c;

    public CommentWriteEvent(Comment comment) {
        this.c = comment;
    }
}

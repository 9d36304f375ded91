/*
 * Holds the chat room screen's views. These are a header with title, close, notice and invite
 * buttons; the message list with its loading indicator; a new-message preview with an unread
 * badge; the input row; and an extra panel. The included input bar gets its own holder, so its
 * send button and extra menu are looked up inside that include. Nothing here binds data or
 * listeners, so callers wire every view.
 */
package databinding;

import android.view.View;
import android.widget.*;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.ixretor.whosfanglobal.R;

import androidx.recyclerview.widget.RecyclerView;

/** Binding of fragment_message_native: the room's header, message list, new-message preview and input. */
public class FragmentMessageNativeBinding extends ViewDataBinding {
  /** The included layout_chat_input. */
  public static final class InputLayout {
    @NonNull public final View sendButton;
    @NonNull public final View extraMenu;

    /**
     * Looks up ids within the include's root, so matching ids elsewhere in the layout are not
     * picked up.
     */
    InputLayout(View root) {
      sendButton = root.findViewById(R.id.send_button);
      extraMenu = root.findViewById(R.id.extra_menu);
    }
  }

  @NonNull public final TextView tvTitle;
  @NonNull public final View btnClose, btnNotice, btnInvite, loading, previewLayout, unreadBadge, extraPanel;
  @NonNull public final RecyclerView recyclerView;
  @NonNull public final TextView previewText, messageText;
  @NonNull public final EditText messageInput;
  @NonNull public final InputLayout inputLayout;

  public FragmentMessageNativeBinding(@Nullable Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    tvTitle = root.findViewById(R.id.tv_title);
    btnClose = root.findViewById(R.id.btn_close);
    btnNotice = root.findViewById(R.id.btn_notice);
    btnInvite = root.findViewById(R.id.btn_invite);
    loading = root.findViewById(R.id.loading);
    previewLayout = root.findViewById(R.id.preview_layout);
    unreadBadge = root.findViewById(R.id.unread_badge);
    extraPanel = root.findViewById(R.id.extra_panel);
    recyclerView = root.findViewById(R.id.recycler_view);
    previewText = root.findViewById(R.id.preview_text);
    messageText = root.findViewById(R.id.message_text);
    messageInput = root.findViewById(R.id.message_input);
    // The include is located first by its id, then its children are searched inside it.
    inputLayout = new InputLayout(root.findViewById(R.id.input_layout));
  }

  @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
  @Override public void invalidateAll() {}
  @Override public boolean hasPendingBindings() { return false; }
  @Override protected void executeBindings() {}
}

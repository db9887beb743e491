/*
 * Turns a layout resource id plus the root view's tag into a binding object for seven
 * message-thread layouts, and a tag back into a layout id. getDataBinder maps the resource id
 * through INTERNAL_LAYOUT_ID_LOOKUP to a local constant from 1 to 7, checks the view's tag against
 * the one tag accepted for that layout, and builds the matching binding class. getLayoutId goes
 * the other way through MessageThreadLayoutTags. Both tables must hold the same seven layouts for
 * the two directions to agree.
 */
package com.branelor.rooms.message_thread.ui;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.branelor.duquoinil.R;

import app.databinding.AppBarRecyclerBindingImpl;
import app.databinding.CardPairBindingImpl;
import app.databinding.ImageTextBindingImpl;
import app.databinding.MessageThreadHeaderBindingImpl;
import app.databinding.RecipientListItemBindingImpl;
import app.databinding.SentMessageListItemBindingImpl;
import app.databinding.ThreadMessageBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public class DataBinderMapperImpl extends DataBinderMapper {
  // Numbering starts at 1 because SparseIntArray.get returns 0 for an absent key, which the > 0
  // check below treats as "not handled".
  private static final int LAYOUT_MEMBERSLISTITEM = 1;

  private static final int LAYOUT_MESSAGEFAILEDBOTTOMSHEETDIALOG = 2;

  private static final int LAYOUT_MESSAGETHREADFRAGMENT = 3;

  private static final int LAYOUT_MESSAGESTHREADMEMBERSFRAGMENT = 4;

  private static final int LAYOUT_RECEIVEDMESSAGELISTITEM = 5;

  private static final int LAYOUT_RECIPIENTLISTITEM = 6;

  private static final int LAYOUT_SENTMESSAGELISTITEM = 7;

  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(7);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.members_list_item, LAYOUT_MEMBERSLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.message_failed_bottom_sheet_dialog, LAYOUT_MESSAGEFAILEDBOTTOMSHEETDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.message_thread_fragment, LAYOUT_MESSAGETHREADFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.messages_thread_members_fragment, LAYOUT_MESSAGESTHREADMEMBERSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.received_message_list_item, LAYOUT_RECEIVEDMESSAGELISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recipient_list_item, LAYOUT_RECIPIENTLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sent_message_list_item, LAYOUT_SENTMESSAGELISTITEM);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.recipient_list_item gives 6, so only the tag
    // "layout/recipient_list_item_0" produces a RecipientListItemBindingImpl; an unregistered
    // layout id gives 0 and the method returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case pairs one layout with one accepted tag and one binding class; a registered
      // layout whose root view carries any other non-null tag throws IllegalArgumentException
      // rather than returning null.
      switch(localizedLayoutId) {
        case  LAYOUT_MEMBERSLISTITEM: {
          if ("layout/members_list_item_0".equals(tag)) {
            return new ImageTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for members_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_MESSAGEFAILEDBOTTOMSHEETDIALOG: {
          if ("layout/message_failed_bottom_sheet_dialog_0".equals(tag)) {
            return new CardPairBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for message_failed_bottom_sheet_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_MESSAGETHREADFRAGMENT: {
          if ("layout/message_thread_fragment_0".equals(tag)) {
            return new MessageThreadHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for message_thread_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_MESSAGESTHREADMEMBERSFRAGMENT: {
          if ("layout/messages_thread_members_fragment_0".equals(tag)) {
            return new AppBarRecyclerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for messages_thread_members_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_RECEIVEDMESSAGELISTITEM: {
          if ("layout/received_message_list_item_0".equals(tag)) {
            return new ThreadMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for received_message_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_RECIPIENTLISTITEM: {
          if ("layout/recipient_list_item_0".equals(tag)) {
            return new RecipientListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recipient_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SENTMESSAGELISTITEM: {
          if ("layout/sent_message_list_item_0".equals(tag)) {
            return new SentMessageListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sent_message_list_item is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null at once, before views[0] is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A registered layout with an untagged first view throws; all other input returns null,
    // because no case builds a binding from several views.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null and unknown tags both return 0, and a found Integer is unboxed.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = MessageThreadLayoutTags.tagToLayoutId.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Each call builds a new list and new mapper instances.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.branelor.core_ui.DataBinderMapperImpl());
    return result;
  }

  public static class MessageThreadLayoutTags {
    /**
     * Must hold the same seven layouts as INTERNAL_LAYOUT_ID_LOOKUP; a tag missing here makes
     * getLayoutId return 0 even though getDataBinder accepts that layout.
     */
    public static final HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(7);

    static {
      tagToLayoutId.put("layout/members_list_item_0", com.branelor.duquoinil.R.layout.members_list_item);
      tagToLayoutId.put("layout/message_failed_bottom_sheet_dialog_0", com.branelor.duquoinil.R.layout.message_failed_bottom_sheet_dialog);
      tagToLayoutId.put("layout/message_thread_fragment_0", com.branelor.duquoinil.R.layout.message_thread_fragment);
      tagToLayoutId.put("layout/messages_thread_members_fragment_0", com.branelor.duquoinil.R.layout.messages_thread_members_fragment);
      tagToLayoutId.put("layout/received_message_list_item_0", com.branelor.duquoinil.R.layout.received_message_list_item);
      tagToLayoutId.put("layout/recipient_list_item_0", com.branelor.duquoinil.R.layout.recipient_list_item);
      tagToLayoutId.put("layout/sent_message_list_item_0", com.branelor.duquoinil.R.layout.sent_message_list_item);
    }
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}

/*
 * Maps layout resource ids to data binding classes. A static table turns each of 22 layouts into a
 * local number from 1 to 22. getDataBinder switches on that number, checks the root view's tag
 * against the tag expected for that layout, and builds the matching binding. Layout ids missing
 * from the table give null. The multi-view overload has no cases, so after its checks it returns
 * null for every layout.
 */
package com.dravano.dravano_live;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dravano.dravano_live.binding.ActivityAmountBindingImpl;
import com.dravano.dravano_live.binding.ActivityEventsBindingImpl;
import com.dravano.dravano_live.binding.ActivityWebViewBindingImpl;
import com.dravano.dravano_live.binding.BroadcastEventBindingImpl;
import com.dravano.dravano_live.binding.CatchupItemBindingImpl;
import com.dravano.dravano_live.binding.ConfirmDialogBinding;
import com.dravano.dravano_live.binding.EventItemBinding;
import com.dravano.dravano_live.binding.FrameImageBinding;
import com.dravano.dravano_live.binding.LeftMenuItemBindingImpl;
import com.dravano.dravano_live.binding.LiveCameraBinding2;
import com.dravano.dravano_live.binding.LiveCameraBindingImpl;
import com.dravano.dravano_live.binding.LiveCameraFragmentBinding;
import com.dravano.dravano_live.binding.LivePlayerBinding;
import com.dravano.dravano_live.binding.NavDrawerBinding;
import com.dravano.dravano_live.binding.OtpBinding;
import com.dravano.dravano_live.binding.PaymentCardBindingImpl;
import com.dravano.dravano_live.binding.ReportDialogBindingImpl;
import com.dravano.dravano_live.binding.SignUpBinding;
import com.dravano.dravano_live.binding.SignUpBindingImpl;
import com.dravano.dravano_live.binding.SingleImageBindingImpl;
import com.dravano.dravano_live.binding.SingleLayoutBinding;
import com.dravano.dravano_live.binding.TransferBinding;
import com.dravano.dravano_live.binding.ViewEventBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Values start at 1 because SparseIntArray.get returns 0 for a missing key, and getDataBinder
   * reads 0 as "not mapped"; the capacity of 22 matches the entries put below.
   */
  private static final SparseIntArray layoutIdLookup = new SparseIntArray(22);

  static {
    // These numbers must stay in step with the case labels in getDataBinder, so adding a layout
    // needs both a new entry here and a new case there.
    layoutIdLookup.put(R.layout.activity_live_video_broadcaster, 1);
    layoutIdLookup.put(R.layout.activity_main_with_new_drawer, 2);
    layoutIdLookup.put(R.layout.activity_sign_up_2, 3);
    layoutIdLookup.put(R.layout.activity_splash, 4);
    layoutIdLookup.put(R.layout.activity_stripe_card_details, 5);
    layoutIdLookup.put(R.layout.adapcatchups, 6);
    layoutIdLookup.put(R.layout.adapleftmenu, 7);
    layoutIdLookup.put(R.layout.adappromoters, 8);
    layoutIdLookup.put(R.layout.broadcastevent, 9);
    layoutIdLookup.put(R.layout.commonwebview, 10);
    layoutIdLookup.put(R.layout.donationpayment, 11);
    layoutIdLookup.put(R.layout.events, 12);
    layoutIdLookup.put(R.layout.logout, 13);
    layoutIdLookup.put(R.layout.neweventdetails, 14);
    layoutIdLookup.put(R.layout.newhomefragment, 15);
    layoutIdLookup.put(R.layout.otpbottomsheet, 16);
    layoutIdLookup.put(R.layout.payment, 17);
    layoutIdLookup.put(R.layout.paymentsuccessfull, 18);
    layoutIdLookup.put(R.layout.test, 19);
    layoutIdLookup.put(R.layout.test1, 20);
    layoutIdLookup.put(R.layout.videoreport, 21);
    layoutIdLookup.put(R.layout.viewevent, 22);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The list always holds exactly one mapper, a new base adapters DataBinderMapperImpl created
    // on each call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Example: an id absent from the table gives 0, so the method skips the tag check and returns
    // null.
    int localizedLayoutId = layoutIdLookup.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for mapped layouts, and a mapped layout whose root view has no tag
      // throws rather than returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The cases cover 1 through 22, every value the table can produce, and each case either
      // returns a binding or throws.
      switch(localizedLayoutId) {
        case  1: {
          // activity_live_video_broadcaster is the only layout with two variants: the landscape
          // tag selects LiveCameraBinding2 and the default tag selects LiveCameraFragmentBinding.
          // Each check calls equals on the String literal, so the tag must be a String exactly
          // equal to one of them.
          if ("layout-land/activity_live_video_broadcaster_0".equals(tag)) {
            return new LiveCameraBinding2(bindingComponent, view);
          }
          if ("layout/activity_live_video_broadcaster_0".equals(tag)) {
            return new LiveCameraFragmentBinding(bindingComponent, view);
          }
          // Any other tag, including one that is not a String, ends here.
          throw new IllegalArgumentException("The tag for activity_live_video_broadcaster is invalid. Received: " + tag);
        }
        case  2: {
          // Every case from here on accepts exactly one tag of the form layout/<name>_0 and
          // otherwise throws IllegalArgumentException naming the layout and the tag received.
          if ("layout/activity_main_with_new_drawer_0".equals(tag)) {
            return new NavDrawerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_main_with_new_drawer is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/activity_sign_up_2_0".equals(tag)) {
            return new SignUpBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_sign_up_2 is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/activity_splash_0".equals(tag)) {
            return new FrameImageBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/activity_stripe_card_details_0".equals(tag)) {
            return new PaymentCardBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_stripe_card_details is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/adapcatchups_0".equals(tag)) {
            return new CatchupItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapcatchups is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/adapleftmenu_0".equals(tag)) {
            return new LeftMenuItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adapleftmenu is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/adappromoters_0".equals(tag)) {
            return new SingleImageBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for adappromoters is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/broadcastevent_0".equals(tag)) {
            return new BroadcastEventBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for broadcastevent is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/commonwebview_0".equals(tag)) {
            return new ActivityWebViewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for commonwebview is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/donationpayment_0".equals(tag)) {
            return new ActivityAmountBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for donationpayment is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/events_0".equals(tag)) {
            return new ActivityEventsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for events is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/logout_0".equals(tag)) {
            return new ConfirmDialogBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for logout is invalid. Received: " + tag);
        }
        case  14: {
          if ("layout/neweventdetails_0".equals(tag)) {
            return new LivePlayerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for neweventdetails is invalid. Received: " + tag);
        }
        case  15: {
          if ("layout/newhomefragment_0".equals(tag)) {
            // Binding class names need not echo the layout name: newhomefragment maps to
            // EventItemBinding, payment to SingleLayoutBinding, and test and test1 to
            // LiveCameraBindingImpl and SignUpBindingImpl. Trace a layout to its binding through
            // this switch, not through naming.
            return new EventItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for newhomefragment is invalid. Received: " + tag);
        }
        case  16: {
          if ("layout/otpbottomsheet_0".equals(tag)) {
            return new OtpBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for otpbottomsheet is invalid. Received: " + tag);
        }
        case  17: {
          if ("layout/payment_0".equals(tag)) {
            return new SingleLayoutBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for payment is invalid. Received: " + tag);
        }
        case  18: {
          if ("layout/paymentsuccessfull_0".equals(tag)) {
            return new TransferBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for paymentsuccessfull is invalid. Received: " + tag);
        }
        case  19: {
          if ("layout/test_0".equals(tag)) {
            return new LiveCameraBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for test is invalid. Received: " + tag);
        }
        case  20: {
          if ("layout/test1_0".equals(tag)) {
            return new SignUpBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for test1 is invalid. Received: " + tag);
        }
        case  21: {
          if ("layout/videoreport_0".equals(tag)) {
            return new ReportDialogBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for videoreport is invalid. Received: " + tag);
        }
        case  22: {
          if ("layout/viewevent_0".equals(tag)) {
            return new ViewEventBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for viewevent is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in the table, because every mapped case returns or
    // throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array returns null before the table is consulted.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdLookup.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, and a missing tag still throws for a mapped layout.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No case exists here, so a mapped id whose first view has a tag falls through this empty
      // switch to the null return.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }
}

/*
 * Binds the children of the activity_main layout to typed public fields, so callers can reach each
 * view without their own lookups. Either inflate overload inflates the layout and passes its root
 * to bind. bind looks up every child by id in a fixed order and builds the binding only when all
 * of them are present. A missing child ends the lookup early with a NullPointerException naming
 * that child's resource. The root must be a RelativeLayout because bind casts it to one. The
 * fields are final and set once in the private constructor, so a binding never changes after it is
 * created.
 */
package com.mimetec.jcwlappupdate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mimetec.jcwlappupdate.R;
import com.stx.xhb.androidx.XBanner;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, typed as the layout's RelativeLayout root.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Every public view field below is non-null once bind succeeds, because bind throws instead of
   * passing on a missing view.
   */
  @NonNull
  public final XBanner banner;

  @NonNull
  public final LinearLayout ll1;

  @NonNull
  public final LinearLayout ll2;

  @NonNull
  public final LinearLayout ll3;

  @NonNull
  public final LinearLayout ll4;

  @NonNull
  public final LinearLayout ll5;

  @NonNull
  public final LinearLayout ll6;

  @NonNull
  public final LinearLayout ll7;

  @NonNull
  public final LinearLayout ll8;

  @NonNull
  public final ImageView out;

  /**
   * The eight RecyclerView fields below are looked up in bind in this same declaration order.
   */
  @NonNull
  public final RecyclerView rvGjtq;

  @NonNull
  public final RecyclerView rvGjxq;

  @NonNull
  public final RecyclerView rvWeiqi;

  @NonNull
  public final RecyclerView rvWuziqi;

  @NonNull
  public final RecyclerView rvXitong;

  @NonNull
  public final RecyclerView rvYizhiyouxi;

  @NonNull
  public final RecyclerView rvZgxq;

  @NonNull
  public final RecyclerView rvZhihuiketang;

  /**
   * wipeCache and the eight TextViews whose names end in Open are each required; bind fails if any
   * of them is absent.
   */
  @NonNull
  public final TextView tvGjtqOpen;

  @NonNull
  public final TextView tvGjxqOpen;

  @NonNull
  public final TextView tvWeiqiOpen;

  @NonNull
  public final TextView tvWuziqiOpen;

  @NonNull
  public final TextView tvXitongOpen;

  @NonNull
  public final TextView tvYizhiOpen;

  @NonNull
  public final TextView tvZgxqOpen;

  @NonNull
  public final TextView tvZhihuiOpen;

  @NonNull
  public final TextView wipeCache;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   * The argument order matches the call in bind.
   */
  private ActivityMainBinding(@NonNull RelativeLayout rootView, @NonNull XBanner banner,
      @NonNull LinearLayout ll1, @NonNull LinearLayout ll2, @NonNull LinearLayout ll3,
      @NonNull LinearLayout ll4, @NonNull LinearLayout ll5, @NonNull LinearLayout ll6,
      @NonNull LinearLayout ll7, @NonNull LinearLayout ll8, @NonNull ImageView out,
      @NonNull RecyclerView rvGjtq, @NonNull RecyclerView rvGjxq, @NonNull RecyclerView rvWeiqi,
      @NonNull RecyclerView rvWuziqi, @NonNull RecyclerView rvXitong,
      @NonNull RecyclerView rvYizhiyouxi, @NonNull RecyclerView rvZgxq,
      @NonNull RecyclerView rvZhihuiketang, @NonNull TextView tvGjtqOpen,
      @NonNull TextView tvGjxqOpen, @NonNull TextView tvWeiqiOpen, @NonNull TextView tvWuziqiOpen,
      @NonNull TextView tvXitongOpen, @NonNull TextView tvYizhiOpen, @NonNull TextView tvZgxqOpen,
      @NonNull TextView tvZhihuiOpen, @NonNull TextView wipeCache) {
    this.rootView = rootView;
    this.banner = banner;
    this.ll1 = ll1;
    this.ll2 = ll2;
    this.ll3 = ll3;
    this.ll4 = ll4;
    this.ll5 = ll5;
    this.ll6 = ll6;
    this.ll7 = ll7;
    this.ll8 = ll8;
    this.out = out;
    this.rvGjtq = rvGjtq;
    this.rvGjxq = rvGjxq;
    this.rvWeiqi = rvWeiqi;
    this.rvWuziqi = rvWuziqi;
    this.rvXitong = rvXitong;
    this.rvYizhiyouxi = rvYizhiyouxi;
    this.rvZgxq = rvZgxq;
    this.rvZhihuiketang = rvZhihuiketang;
    this.tvGjtqOpen = tvGjtqOpen;
    this.tvGjxqOpen = tvGjxqOpen;
    this.tvWeiqiOpen = tvWeiqiOpen;
    this.tvWuziqiOpen = tvWuziqiOpen;
    this.tvXitongOpen = tvXitongOpen;
    this.tvYizhiOpen = tvYizhiOpen;
    this.tvZgxqOpen = tvZgxqOpen;
    this.tvZhihuiOpen = tvZhihuiOpen;
    this.wipeCache = wipeCache;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout, the same view that was passed to bind.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, because the root is added to it directly.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps LayoutInflater returning the inflated root rather than the parent, which
    // is the view bind needs. A given parent still supplies the layout params.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree whose root is a RelativeLayout that holds all the listed ids, whether
   * it was inflated here or elsewhere.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Look up every required child; on the first one missing, report its resource name.
    int id;
    // Each failed check breaks out of this labeled block with id still set to the view just
    // searched for, so the code after the block knows which one was absent. Reaching the return
    // inside the block means every view was found.
    missingId: {
      // The order of the checks decides which id is reported when several are missing: if both
      // banner and ll1 are absent, only banner is named.
      id = R.id.banner;
      XBanner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.ll1;
      LinearLayout ll1 = ViewBindings.findChildViewById(rootView, id);
      if (ll1 == null) {
        break missingId;
      }

      id = R.id.ll2;
      LinearLayout ll2 = ViewBindings.findChildViewById(rootView, id);
      if (ll2 == null) {
        break missingId;
      }

      id = R.id.ll3;
      LinearLayout ll3 = ViewBindings.findChildViewById(rootView, id);
      if (ll3 == null) {
        break missingId;
      }

      id = R.id.ll4;
      LinearLayout ll4 = ViewBindings.findChildViewById(rootView, id);
      if (ll4 == null) {
        break missingId;
      }

      id = R.id.ll5;
      LinearLayout ll5 = ViewBindings.findChildViewById(rootView, id);
      if (ll5 == null) {
        break missingId;
      }

      id = R.id.ll6;
      LinearLayout ll6 = ViewBindings.findChildViewById(rootView, id);
      if (ll6 == null) {
        break missingId;
      }

      id = R.id.ll7;
      LinearLayout ll7 = ViewBindings.findChildViewById(rootView, id);
      if (ll7 == null) {
        break missingId;
      }

      id = R.id.ll8;
      LinearLayout ll8 = ViewBindings.findChildViewById(rootView, id);
      if (ll8 == null) {
        break missingId;
      }

      id = R.id.out;
      ImageView out = ViewBindings.findChildViewById(rootView, id);
      if (out == null) {
        break missingId;
      }

      id = R.id.rv_gjtq;
      RecyclerView rvGjtq = ViewBindings.findChildViewById(rootView, id);
      if (rvGjtq == null) {
        break missingId;
      }

      id = R.id.rv_gjxq;
      RecyclerView rvGjxq = ViewBindings.findChildViewById(rootView, id);
      if (rvGjxq == null) {
        break missingId;
      }

      id = R.id.rv_weiqi;
      RecyclerView rvWeiqi = ViewBindings.findChildViewById(rootView, id);
      if (rvWeiqi == null) {
        break missingId;
      }

      id = R.id.rv_wuziqi;
      RecyclerView rvWuziqi = ViewBindings.findChildViewById(rootView, id);
      if (rvWuziqi == null) {
        break missingId;
      }

      id = R.id.rv_xitong;
      RecyclerView rvXitong = ViewBindings.findChildViewById(rootView, id);
      if (rvXitong == null) {
        break missingId;
      }

      id = R.id.rv_yizhiyouxi;
      RecyclerView rvYizhiyouxi = ViewBindings.findChildViewById(rootView, id);
      if (rvYizhiyouxi == null) {
        break missingId;
      }

      id = R.id.rv_zgxq;
      RecyclerView rvZgxq = ViewBindings.findChildViewById(rootView, id);
      if (rvZgxq == null) {
        break missingId;
      }

      id = R.id.rv_zhihuiketang;
      RecyclerView rvZhihuiketang = ViewBindings.findChildViewById(rootView, id);
      if (rvZhihuiketang == null) {
        break missingId;
      }

      id = R.id.tv_gjtq_open;
      TextView tvGjtqOpen = ViewBindings.findChildViewById(rootView, id);
      if (tvGjtqOpen == null) {
        break missingId;
      }

      id = R.id.tv_gjxq_open;
      TextView tvGjxqOpen = ViewBindings.findChildViewById(rootView, id);
      if (tvGjxqOpen == null) {
        break missingId;
      }

      id = R.id.tv_weiqi_open;
      TextView tvWeiqiOpen = ViewBindings.findChildViewById(rootView, id);
      if (tvWeiqiOpen == null) {
        break missingId;
      }

      id = R.id.tv_wuziqi_open;
      TextView tvWuziqiOpen = ViewBindings.findChildViewById(rootView, id);
      if (tvWuziqiOpen == null) {
        break missingId;
      }

      id = R.id.tv_xitong_open;
      TextView tvXitongOpen = ViewBindings.findChildViewById(rootView, id);
      if (tvXitongOpen == null) {
        break missingId;
      }

      id = R.id.tv_yizhi_open;
      TextView tvYizhiOpen = ViewBindings.findChildViewById(rootView, id);
      if (tvYizhiOpen == null) {
        break missingId;
      }

      id = R.id.tv_zgxq_open;
      TextView tvZgxqOpen = ViewBindings.findChildViewById(rootView, id);
      if (tvZgxqOpen == null) {
        break missingId;
      }

      id = R.id.tv_zhihui_open;
      TextView tvZhihuiOpen = ViewBindings.findChildViewById(rootView, id);
      if (tvZhihuiOpen == null) {
        break missingId;
      }

      // This is the last check; passing it means every constructor argument has a non-null value.
      id = R.id.wipeCache;
      TextView wipeCache = ViewBindings.findChildViewById(rootView, id);
      if (wipeCache == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout, even when every
      // child was found.
      return new ActivityMainBinding((RelativeLayout) rootView, banner, ll1, ll2, ll3, ll4, ll5,
          ll6, ll7, ll8, out, rvGjtq, rvGjxq, rvWeiqi, rvWuziqi, rvXitong, rvYizhiyouxi, rvZgxq,
          rvZhihuiketang, tvGjtqOpen, tvGjxqOpen, tvWeiqiOpen, tvWuziqiOpen, tvXitongOpen,
          tvYizhiOpen, tvZgxqOpen, tvZhihuiOpen, wipeCache);
    }
    // getResourceName turns the numeric id into its full resource name. For example, if banner
    // through rvGjxq were all found and rv_weiqi was missing, the message names the rv_weiqi
    // entry.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning, so a binding with a null field is never created.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

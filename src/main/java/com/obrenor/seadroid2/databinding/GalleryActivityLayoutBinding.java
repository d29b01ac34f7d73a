/*
 * Gives typed access to ten child views of gallery_activity_layout under a FrameLayout root, among
 * them a HackyViewPager and several ImageView and TextView children. inflate creates the view tree
 * and passes its root to bind; bind can also be called on a root inflated elsewhere. Lookups run
 * in the declared order, and the first ID not found ends the search with a NullPointerException
 * naming it. Otherwise the root is cast to FrameLayout and all ten views go to the private
 * constructor.
 */
package com.obrenor.seadroid2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrenor.seadroid2.R;
import com.obrenor.seadroid2.view.HackyViewPager;

/**
 * Image browse activity
 */
public final class GalleryActivityLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot typed as FrameLayout; bind casts to that type, so the root must be one.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * delete photo
   */
  @NonNull
  public final ImageView galleryDeletePhoto;

  @NonNull
  public final ImageView galleryDownloadPhoto;

  /**
   * the total photo count
   */
  @NonNull
  public final TextView galleryPageCount;

  /**
   * the current photo index
   */
  @NonNull
  public final TextView galleryPageIndex;

  @NonNull
  public final TextView galleryPageName;

  /**
   * photo slide gallery
   */
  @NonNull
  public final HackyViewPager galleryPager;

  @NonNull
  public final ImageView gallerySharePhoto;

  /**
   * star photo
   */
  @NonNull
  public final ImageView galleryStarPhoto;

  /**
   * the top tool bar
   */
  @NonNull
  public final LinearLayout galleryToolBar;

  @NonNull
  public final LinearLayout pageIndexContainer;

  /**
   * Only bind calls this, after confirming each view exists.
   */
  private GalleryActivityLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView galleryDeletePhoto, @NonNull ImageView galleryDownloadPhoto,
      @NonNull TextView galleryPageCount, @NonNull TextView galleryPageIndex,
      @NonNull TextView galleryPageName, @NonNull HackyViewPager galleryPager,
      @NonNull ImageView gallerySharePhoto, @NonNull ImageView galleryStarPhoto,
      @NonNull LinearLayout galleryToolBar, @NonNull LinearLayout pageIndexContainer) {
    this.rootView = rootView;
    this.galleryDeletePhoto = galleryDeletePhoto;
    this.galleryDownloadPhoto = galleryDownloadPhoto;
    this.galleryPageCount = galleryPageCount;
    this.galleryPageIndex = galleryPageIndex;
    this.galleryPageName = galleryPageName;
    this.galleryPager = galleryPager;
    this.gallerySharePhoto = gallerySharePhoto;
    this.galleryStarPhoto = galleryStarPhoto;
    this.galleryToolBar = galleryToolBar;
    this.pageIndexContainer = pageIndexContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleryActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching; the root's own layout attributes then lack a
    // container to apply to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleryActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets its layout params be generated for the root, while false makes
    // inflate return the root itself rather than the parent.
    View root = inflater.inflate(R.layout.gallery_activity_layout, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleryActivityLayoutBinding bind(@NonNull View rootView) {
    // Updated before each lookup so it holds the ID that failed when a break leaves the block.
    int id;
    // A break here skips straight to building the error message below.
    missingId: {
      id = R.id.gallery_delete_photo;
      ImageView galleryDeletePhoto = ViewBindings.findChildViewById(rootView, id);
      if (galleryDeletePhoto == null) {
        break missingId;
      }

      id = R.id.gallery_download_photo;
      ImageView galleryDownloadPhoto = ViewBindings.findChildViewById(rootView, id);
      if (galleryDownloadPhoto == null) {
        break missingId;
      }

      id = R.id.gallery_page_count;
      TextView galleryPageCount = ViewBindings.findChildViewById(rootView, id);
      if (galleryPageCount == null) {
        break missingId;
      }

      id = R.id.gallery_page_index;
      TextView galleryPageIndex = ViewBindings.findChildViewById(rootView, id);
      if (galleryPageIndex == null) {
        break missingId;
      }

      id = R.id.gallery_page_name;
      TextView galleryPageName = ViewBindings.findChildViewById(rootView, id);
      if (galleryPageName == null) {
        break missingId;
      }

      id = R.id.gallery_pager;
      // The found view is cast to HackyViewPager at assignment; a view of a different class with
      // this ID throws ClassCastException rather than breaking.
      HackyViewPager galleryPager = ViewBindings.findChildViewById(rootView, id);
      if (galleryPager == null) {
        break missingId;
      }

      id = R.id.gallery_share_photo;
      ImageView gallerySharePhoto = ViewBindings.findChildViewById(rootView, id);
      if (gallerySharePhoto == null) {
        break missingId;
      }

      id = R.id.gallery_star_photo;
      ImageView galleryStarPhoto = ViewBindings.findChildViewById(rootView, id);
      if (galleryStarPhoto == null) {
        break missingId;
      }

      id = R.id.gallery_tool_bar;
      LinearLayout galleryToolBar = ViewBindings.findChildViewById(rootView, id);
      if (galleryToolBar == null) {
        break missingId;
      }

      id = R.id.page_index_container;
      LinearLayout pageIndexContainer = ViewBindings.findChildViewById(rootView, id);
      if (pageIndexContainer == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null views.
      return new GalleryActivityLayoutBinding((FrameLayout) rootView, galleryDeletePhoto,
          galleryDownloadPhoto, galleryPageCount, galleryPageIndex, galleryPageName, galleryPager,
          gallerySharePhoto, galleryStarPhoto, galleryToolBar, pageIndexContainer);
    }
    // Turns the numeric ID back into its resource name, e.g. for R.id.gallery_pager it gives the
    // package-qualified name ending in id/gallery_pager.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException, not a null return, so callers need no null check on the result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

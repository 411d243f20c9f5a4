/*
 * Shows a hotel's categories and items in two horizontal rows, with entries dealt alternately into
 * an upper row and a lower row, above a banner loaded for the hotel. The host passes the lists
 * through setData. Once the activity exists, onActivityCreated calls buildNav, which builds both
 * row adapters. Depending on screen orientation, it then wires the next and previous buttons and
 * starts timers that page the rows every ten seconds. onPause cancels those timers and onResume
 * starts them again. A tapped category goes to the parent navigation fragment, while a tapped item
 * opens a details fragment and switches the activity's toolbar buttons.
 */
package com.belnonex.app.fragments;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.belnonex.app.R;
import com.belnonex.app.activities.TemplateHome3;
import com.belnonex.app.adapter.ThirdTemplateAdapterLower;
import com.belnonex.app.adapter.ThirdTemplateAdapterUpper;
import com.belnonex.app.connection.Constants;
import com.belnonex.app.customViews.AutoPagingViewPager;
import com.belnonex.app.customViews.ViewPagerIndicator;
import com.belnonex.app.model.Categories;
import com.belnonex.app.model.Category;
import com.belnonex.app.model.CategoryItem;
import com.belnonex.app.model.Hotel;
import com.belnonex.app.model.INavFragmentItem;
import com.belnonex.app.model.TopCategoryItems;
import com.belnonex.app.utill.Utill;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.lucasr.twowayview.TwoWayView;

/**
 * Three timers page the rows: timer1 drives both rows in landscape, and timer3 and timer2 drive
 * the upper and lower rows in portrait. Their tasks run on each Timer's own thread, so every
 * change to a row is posted to that row's view rather than made directly.
 */
public class HomeFragmentTemplate3 extends Fragment implements INavFragmentItem {

    public static final String TAG_ITEM_DETAILS = "details";

    public static ProgressBar progress;
    /**
     * Null until setData runs. onActivityCreated builds the rows only when both lists are set, and
     * setListviewAdapters reads their sizes with no null check.
     */
    List<Category> mCategories;
    List<? extends CategoryItem> mItems;
    ArrayList<String> urls = new ArrayList<String>();
    /**
     * Static, so all instances share one hotel. onCreateView sets it to the activity's hotel
     * before init reads it.
     */
    public static Hotel mHotel;
    private LinearLayout mainContentLayout;
    private TwoWayView listviewLower;
    private TwoWayView listviewUpper;
    private RelativeLayout nextUpper;
    private RelativeLayout nextLower;
    private RelativeLayout prevUpper;
    private RelativeLayout prevLower;
    private CategoryItem finalCategoryItem;

    /******
     * banner web view
     *********/
    ViewPagerIndicator mPagerIndicatorWebView;
    FrameLayout mWebViewBannerContainer;
    public static WebView mWelcomeDiv;
    AutoPagingViewPager mWebViewBanner;
    private Toolbar mToolBar;

    private ImageView mBackBtn;
    public TopCategoryItems mItemsObject;
    /**
     * The current landscape selection of each row, shared by the next and previous buttons and the
     * landscape timer. clickNextPrevEvents resets both to 0. For a row of more than 6 entries they
     * stay between 0 and its last index.
     */
    private int positionUpper;
    private int positionLower;
    public Categories mCategoriesObject;
    /**
     * The number of timer1 ticks so far. The parity of each counter decides whether its row pages
     * forward or back, so each row reverses direction on every tick.
     */
    private int upperCounter = 0;
    private int lowerCounter = 0;
    /**
     * A null timer means that paging is stopped. onPause nulls them and onResume tests for null
     * before restarting.
     */
    Timer timer1;
    Timer timer2;
    Timer timer3;
    private CategoryItem mCategory;
    private final int ANIMATION_DURATION = 300;
    DrawerLayout d_layout;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_homethird, null);
        mHotel = new Hotel();
        mCategoriesObject = new Categories();

        mainContentLayout = (LinearLayout) view.findViewById(R.id.main_contentlay);
        // The toolbar belongs to the activity and takes the colour stored in Constants before init
        // runs below, so a colour that init stores for this hotel is not applied to it here.
        mToolBar = (Toolbar) getActivity().findViewById(R.id.toolbar_actionbar);
        mToolBar.setBackgroundColor(Color.parseColor(Constants.gallery_BackgroundColor));

        mPagerIndicatorWebView = (ViewPagerIndicator) view.findViewById(R.id.indicatorwebview);
        mWebViewBannerContainer = (FrameLayout) view.findViewById(R.id.banner_container);
        mCategory = new CategoryItem();
        mWebViewBanner = (AutoPagingViewPager) view.findViewById(R.id.bannerpager);
        // The back button belongs to the activity. showDetailsFragment shows it and sets what it
        // does.
        mBackBtn = (ImageView) getActivity().findViewById(R.id.back_button);
        this.listviewLower = (TwoWayView) view.findViewById(R.id.listviewlower);
        this.listviewUpper = (TwoWayView) view.findViewById(R.id.listviewupper);
        this.nextUpper = (RelativeLayout) view.findViewById(R.id.nextupper);
        this.nextLower = (RelativeLayout) view.findViewById(R.id.nextlower);
        this.prevUpper = (RelativeLayout) view.findViewById(R.id.prevupper);
        this.prevLower = (RelativeLayout) view.findViewById(R.id.prevlower);
        // Replaces the Hotel created above with the activity's static hotel. init reads it
        // straight after, so this assignment must stay before init.
        this.mHotel = TemplateHome3.mHotel;
        // init uses mainContentLayout and the banner views, so it must run after they are found
        // above.
        init();

        // Both rows share one listener. The tag on the tapped view, not the row it sits in,
        // decides between a category and an item.
        listviewLower.setOnItemClickListener(mNavItemClickListener);
        listviewUpper.setOnItemClickListener(mNavItemClickListener);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (this.listviewUpper != null && this.listviewLower != null) {
            // Without data from setData the rows get no adapter, and onResume then starts no
            // timers because it checks the upper row's adapter.
            if (mCategories != null && mItems != null) {
                buildNav();
            }
        }
    }

    /**
     * The paging timers that onPause stopped start again here; on the first resume buildNav has
     * just started them.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The timer tasks call getAdapter().getCount() on the rows, so paging starts only once
        // adapters are set. In portrait only timer3 is tested here, although both portrait timers
        // restart together.
        if (timer1 == null && timer3 == null && listviewUpper.getAdapter() != null) {
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                timerNextPreviousEvent();
            }
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                timerNextPreviousEventPortraitUpper();
                timerNextPreviousEventPortraitLower();
            }
        }
    }

    /**
     * Can be called again to rebuild the rows from the stored lists. Each timer method cancels the
     * timer it replaces, so a rebuild does not leave two tasks paging one row. The activity check
     * matters because setListviewAdapters needs a Context for the adapters and calls getResources,
     * which throws while the fragment is detached.
     */
    public void buildNav() {
        Log.e("xxx", "into buildnav");
        if (getActivity() != null) {
            Log.e("xxx", "changing adapters");
            setListviewAdapters();
        }
    }

    /**
     * Only keeps the given lists, with no rebuild. A call made after onActivityCreated shows up
     * only when buildNav runs again.
     */
    @Override
    public void setData(List<Category> categories, List<? extends CategoryItem> items) {
        mCategories = categories;
        mItems = items;
    }

    @SuppressLint("NewApi")
    private void showCategoryItem(CategoryItem item) {
        showDetailsFragment(item);
    }

    private AdapterView.OnItemClickListener mNavItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // This cast runs on every tap, before the tag is checked. A parent fragment of any
            // other type makes a tap on either row throw a ClassCastException.
            NavigtionFragmentTemplate3 parentFragment = (NavigtionFragmentTemplate3) getParentFragment();
            // Any tag that is not a Category, including no tag, takes the item branch and is cast
            // to CategoryItem.
            if (view.getTag() instanceof Category) {
                Log.e("xxx", "here in category");
                TemplateHome3.fromItemDetails = false;

                parentFragment.showNextCategory((Category) view.getTag());
            } else {
                TemplateHome3.fromItemDetails = true;
                Log.e("xxx", "here in categoryitem");

                showCategoryItem((CategoryItem) view.getTag());
            }

        }
    };


    /**
     * Puts the activity's toolbar into details mode: the navigation and back buttons show, and the
     * mail, share, form and user buttons hide. It then opens the item through Utill.openDetail.
     */
    private void showDetailsFragment(CategoryItem item) {
        TemplateHome3.fromItemDetails = true;
        TemplateHome3.navBtn.setVisibility(View.VISIBLE);
        mBackBtn.setVisibility(View.VISIBLE);

        TemplateHome3.mailbtn.setVisibility(View.GONE);
        TemplateHome3.sharebtn.setVisibility(View.GONE);
        TemplateHome3.formbtn.setVisibility(View.GONE);
        TemplateHome3.userbtn.setVisibility(View.GONE);
        // This page is removed while the details show, so the buttons keep its activity.
        final FragmentActivity activity = getActivity();
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });

        // With at most one category in the activity's list, the home button also acts as back.
        if (TemplateHome3.listCategories.size() <= 1) {
            TemplateHome3.home.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.onBackPressed();
                }
            });
        }

        // A new details fragment is created for each tap.
        Utill.openDetail(item, getActivity(), new ItemDetailsFragmentTemplate3());
    }

    /**
     * The paging timers hold this fragment's rows, so they stop while it is not shown.
     */
    @Override
    public void onPause() {
        super.onPause();
        // A cancelled Timer cannot schedule again, so each field is nulled and a new Timer is
        // built when paging restarts. The null also tells onResume that paging is stopped.
        if (timer1 != null) {
            timer1.cancel();
            timer1 = null;
        }
        if (timer2 != null) {
            timer2.cancel();
            timer2 = null;
        }
        if (timer3 != null) {
            timer3.cancel();
            timer3 = null;
        }
    }


    /**
     * Applies the hotel's gallery background and loads the banner, but only while attached to an
     * activity. A hotel without one keeps the stored colour. Color.parseColor throws on a string
     * it cannot parse.
     */
    public void init() {
        if (getActivity() != null) {

            if (mHotel.getGallery_background() != null) {
                // Kept in the shared Constants so that code reading the stored colour later, such
                // as onCreateView when it colours the toolbar, uses this hotel's colour.
                Constants.gallery_BackgroundColor = mHotel.getGallery_background();
                mainContentLayout.setBackgroundColor(Color.parseColor(mHotel.getGallery_background()));
                mWebViewBannerContainer.setBackgroundColor(Color.parseColor(mHotel.getGallery_background()));


            }

            // The banner loads whether or not the hotel sets a gallery background.
            Utill.showAd(getActivity(), mPagerIndicatorWebView, mWebViewBannerContainer, mWebViewBanner, mHotel);
        }

    }

    /**
     * Pages the upper row in portrait, once straight away and then every ten seconds. Each tick
     * selects the entry just past the last visible one and wraps to 0 at the end. For example,
     * with 10 entries and entries 0 to 3 visible, a tick selects 4. With entry 9 visible, last
     * becomes 10, which is past index 9, so the tick selects 0.
     */
    private void timerNextPreviousEventPortraitUpper() {
        // Cancelling the old timer first keeps one task on this row when buildNav runs again.
        if (timer3 != null) {
            timer3.cancel();
        }
        timer3 = new Timer();

        timer3.schedule(new TimerTask() {
            @Override
            public void run() {
                int checkedItem = listviewUpper.getCheckedItemPosition() + 1;
                final int last = listviewUpper.getLastVisiblePosition() + 1;

                if (last > listviewUpper.getAdapter().getCount() - 1) {
                    System.out.println("Next is Impossilble");
                    listviewUpper.post(new Runnable() {
                        @Override
                        public void run() {
                            listviewUpper.setSelection(0);
                        }
                    });
                } else {
                    listviewUpper.post(new Runnable() {
                        @Override
                        public void run() {
                            listviewUpper.setSelection(last);
                        }
                    });
                }
            }
        }, 0, 10 * 1000);
    }

    /**
     * Pages the lower row in portrait just as timerNextPreviousEventPortraitUpper pages the upper
     * one, but on its own Timer and with the lower row's visible range and count.
     */
    private void timerNextPreviousEventPortraitLower() {
        if (timer2 != null) {
            timer2.cancel();
        }
        timer2 = new Timer();

        timer2.schedule(new TimerTask() {
            @Override
            public void run() {
                int checkedItem = listviewLower.getCheckedItemPosition() + 1;
                final int last = listviewLower.getLastVisiblePosition() + 1;

                // A hidden lower row still holds an adapter from setListviewAdapters, so
                // getAdapter() is not null here even when the row is empty.
                if (last > listviewLower.getAdapter().getCount() - 1) {
                    System.out.println("Next is Impossilble");
                    listviewLower.post(new Runnable() {
                        @Override
                        public void run() {
                            listviewLower.setSelection(0);
                        }
                    });
                } else {
                    listviewLower.post(new Runnable() {
                        @Override
                        public void run() {
                            listviewLower.setSelection(last);
                        }
                    });
                }
            }
        }, 0, 10 * 1000);
    }


    /**
     * Pages both rows in landscape on one timer, straight away and then every ten seconds. Unlike
     * the portrait timers, it moves by fixed steps of four from the stored positions rather than
     * from what is visible.
     */
    private void timerNextPreviousEvent() {
        if (timer1 != null) {
            timer1.cancel();
        }
        timer1 = new Timer();
        timer1.schedule(new TimerTask() {
            @Override
            public void run() {
                // Both counters start at 0 and reach 1 on the first tick, so the upper row first
                // pages back and the lower row forward. With 10 entries in each row, over four
                // ticks the upper row selects 0, 4, 0, 4 while the lower row selects 4, 0, 4, 0.
                upperCounter++;
                lowerCounter++;
                // The ticks page on from the positions the landscape buttons also move, four
                // entries at a time within the row. For example, with 10 items a forward tick from
                // 0 selects 4 and a backward tick then 0. With 6 or fewer items the row jumps
                // between its last entry and 0.
                final int aDUpper = listviewUpper.getAdapter().getCount();
                final int aDLower = listviewLower.getAdapter().getCount();

                if (upperCounter % 2 == 0) {
                    if (aDUpper <= 6) {
                        listviewUpper.post(new Runnable() {
                            @Override
                            public void run() {
                                listviewUpper.setSelection(listviewUpper.getCount() - 1);
                            }
                        });
                    } else if (aDUpper > 6) {
                        //scroll by 4 items
                        positionUpper = Math.min(positionUpper + 4, aDUpper - 1);
                        listviewUpper.post(new Runnable() {
                            @Override
                            public void run() {
                                listviewUpper.setSelection(positionUpper);
                            }
                        });
                    }
                } else {

                    if (aDUpper > 6) {
                        //scroll by 4 items
                        positionUpper = Math.max(positionUpper - 4, 0);
                        listviewUpper.post(new Runnable() {
                            @Override
                            public void run() {
                                listviewUpper.setSelection(positionUpper);
                            }
                        });
                    } else if (aDUpper <= 6) {
                        listviewUpper.post(new Runnable() {
                            @Override
                            public void run() {
                                listviewUpper.setSelection(0);
                            }
                        });
                    }
                }


                // The lower row tests the opposite parity, so it pages forward on the ticks where
                // the upper row pages back.
                if (lowerCounter % 2 != 0) {
                    if (aDLower <= 6) {
                        listviewLower.post(new Runnable() {
                            @Override
                            public void run() {
                                listviewLower.setSelection(listviewLower.getCount() - 1);
                            }
                        });
                    } else if (aDLower > 6) {
                        //scroll by 4 items
                        positionLower = Math.min(positionLower + 4, aDLower - 1);
                        listviewLower.post(new Runnable() {
                            @Override
                            public void run() {
                                listviewLower.setSelection(positionLower);
                            }
                        });
                    }
                } else {
                    if (aDLower > 6) {
                        //scroll by 4 items
                        positionLower = Math.max(positionLower - 4, 0);
                        listviewLower.post(new Runnable() {
                            @Override
                            public void run() {
                                listviewLower.setSelection(positionLower);
                            }
                        });
                    } else if (aDLower <= 6) {
                        listviewLower.post(new Runnable() {
                            @Override
                            public void run() {
                                listviewLower.setSelection(0);
                            }
                        });
                    }
                }
            }
        }, 0, 10 * 1000);
    }

    /**
     * Landscape buttons start from the first entry and move four items per press, within the row,
     * once the row holds more than 6. For example, with 10 items, next selects 4 and then 8, and
     * prev from 8 selects 4 and then 0. With 6 or fewer, next selects the last entry and prev 0.
     */
    private void clickNextPrevEvents() {
        // The counts are read once, when the buttons are wired, and the listeners keep them, so
        // the buttons follow the row sizes of the latest setListviewAdapters call. Both adapters
        // must already be set, which setListviewAdapters does before calling here.
        final int aDUpper = listviewUpper.getAdapter().getCount();
        final int aDLower = listviewLower.getAdapter().getCount();

        // Resetting to 0 also sends the landscape timer back to the first entry, since it pages
        // from these same fields.
        positionUpper = 0;
        positionLower = 0;
        nextUpper.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (aDUpper <= 6) {
                    listviewUpper.post(new Runnable() {
                        @Override
                        public void run() {
                            listviewUpper.setSelection(listviewUpper.getCount() - 1);
                        }
                    });
                } else if (aDUpper > 6) {
                    //scroll by 4 items
                    positionUpper = Math.min(positionUpper + 4, aDUpper - 1);
                    listviewUpper.post(new Runnable() {
                        @Override
                        public void run() {
                            listviewUpper.setSelection(positionUpper);
                        }
                    });
                }
            }
        });
        nextLower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (aDLower <= 6) {
                    listviewLower.post(new Runnable() {
                        @Override
                        public void run() {
                            listviewLower.setSelection(listviewLower.getCount() - 1);
                        }
                    });
                } else if (aDLower > 6) {
                    //scroll by 4 items
                    positionLower = Math.min(positionLower + 4, aDLower - 1);
                    listviewLower.post(new Runnable() {
                        @Override
                        public void run() {
                            listviewLower.setSelection(positionLower);
                        }
                    });
                }
            }
        });
        prevUpper.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (aDUpper > 6) {
                    //scroll by 4 items
                    positionUpper = Math.max(positionUpper - 4, 0);
                    listviewUpper.post(new Runnable() {
                        @Override
                        public void run() {
                            listviewUpper.setSelection(positionUpper);
                        }
                    });
                } else if (aDUpper <= 6) {
                    listviewUpper.post(new Runnable() {
                        @Override
                        public void run() {
                            listviewUpper.setSelection(0);
                        }
                    });
                }
            }
        });
        prevLower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (aDLower > 6) {
                    //scroll by 4 items
                    positionLower = Math.max(positionLower - 4, 0);
                    listviewLower.post(new Runnable() {
                        @Override
                        public void run() {
                            listviewLower.setSelection(positionLower);
                        }
                    });
                } else if (aDLower <= 6) {
                    listviewLower.post(new Runnable() {
                        @Override
                        public void run() {
                            listviewLower.setSelection(0);
                        }
                    });
                }
            }
        });
    }

    /**
     * Deals entries alternately into the two rows, even indices to the upper row and odd indices
     * to the lower, for items and categories separately. For example, items A, B, C, D, E give
     * upper A, C, E and lower B, D, so the upper row never holds fewer items than the lower one.
     */
    private void setListviewAdapters() {
        List<CategoryItem> upperItems = new ArrayList<CategoryItem>();
        List<CategoryItem> lowerItems = new ArrayList<CategoryItem>();
        List<Category> upperCategories = new ArrayList<Category>();
        List<Category> lowerCategories = new ArrayList<Category>();
        ThirdTemplateAdapterUpper aDUpper;
        ThirdTemplateAdapterLower aDLower;
        // With no categories, only items are shown.
        if (mCategories.size() == 0) {
            for (int i = 0; i < mItems.size(); i++) {
                if (i % 2 == 0) {
                    upperItems.add(mItems.get(i));
                } else
                    lowerItems.add(mItems.get(i));
            }
            // A single item leaves the lower row empty, and then it is hidden.
            if (lowerItems.size() > 0) {
                listviewLower.setVisibility(View.VISIBLE);
                // In this branch mCategories is the empty list, so passing it gives neither
                // adapter any categories.
                aDLower = new ThirdTemplateAdapterLower(getActivity(), mCategories, lowerItems);
                aDUpper = new ThirdTemplateAdapterUpper(getActivity(), mCategories, upperItems);
                listviewUpper.setAdapter(aDUpper);
                listviewLower.setAdapter(aDLower);
            } else {
                aDUpper = new ThirdTemplateAdapterUpper(getActivity(), mCategories, upperItems);
                listviewUpper.setAdapter(aDUpper);
                // The hidden row still gets an empty adapter because the timers and the buttons
                // call getAdapter().getCount() on both rows, which would throw on a null adapter.
                listviewLower.setAdapter(new ThirdTemplateAdapterLower(getActivity(), mCategories, lowerItems));
                listviewLower.setVisibility(View.GONE);
            }
        } else {

            for (int i = 0; i < mItems.size(); i++) {
                if (i % 2 == 0) {
                    upperItems.add(mItems.get(i));
                } else
                    lowerItems.add(mItems.get(i));
            }

            for (int i = 0; i < mCategories.size(); i++) {
                if (i % 2 == 0) {
                    upperCategories.add(mCategories.get(i));
                } else
                    lowerCategories.add(mCategories.get(i));
            }
            // The lower row is shown when it gets a category or an item.
            if (lowerCategories.size() > 0 || lowerItems.size() > 0) {
                // Set visible again here because an earlier build may have hidden it.
                listviewLower.setVisibility(View.VISIBLE);
                // Each adapter gets only its own halves, so categories and items are split between
                // the rows independently. For example, with 3 categories and 2 items, the upper
                // row gets categories 0 and 2 with item 0, and the lower row gets category 1 with
                // item 1.
                aDLower = new ThirdTemplateAdapterLower(getActivity(), lowerCategories, lowerItems);
                aDUpper = new ThirdTemplateAdapterUpper(getActivity(), upperCategories, upperItems);
                listviewUpper.setAdapter(aDUpper);
                listviewLower.setAdapter(aDLower);
            } else {
                aDUpper = new ThirdTemplateAdapterUpper(getActivity(), upperCategories, upperItems);
                listviewUpper.setAdapter(aDUpper);
                listviewLower.setAdapter(new ThirdTemplateAdapterLower(getActivity(), lowerCategories, lowerItems));
                listviewLower.setVisibility(View.GONE);
            }
        }

        // Only landscape and portrait wire the buttons and start timers, so any other orientation
        // value leaves both rows without paging. In landscape, clickNextPrevEvents resets both
        // positions to 0 before the timer is scheduled, so the first tick, which runs at once,
        // starts from 0.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            clickNextPrevEvents();

            timerNextPreviousEvent();

        }
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // The portrait buttons page by what is visible, so they need no stored position. The
            // timers started next replace any earlier ones rather than adding to them.
            clickNextOrevPortrait();
            timerNextPreviousEventPortraitUpper();
            timerNextPreviousEventPortraitLower();

        }
    }

    /**
     * Portrait buttons page relative to what is on screen. Next selects the entry just past the
     * last visible one, and prev the one a screen before the first visible one.
     */
    private void clickNextOrevPortrait() {
        nextUpper.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                int checkedItem = listviewUpper.getCheckedItemPosition() + 1;
                // The buttons do not touch the portrait timers, so an automatic tick can come
                // right after a press and move the row again.
                final int last = listviewUpper.getLastVisiblePosition() + 1;

                // Next wraps to 0 once the last entry is already visible, as the timer does.
                if (last > listviewUpper.getAdapter().getCount() - 1) {
                    System.out.println("Next is Impossilble");
                    listviewUpper.post(new Runnable() {
                        @Override
                        public void run() {
                            listviewUpper.setSelection(0);
                        }
                    });
                } else {
                    listviewUpper.post(new Runnable() {
                        @Override
                        public void run() {
                            listviewUpper.setSelection(last);
                        }
                    });
                }
            }
        });
        prevUpper.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int checkedItem = listviewUpper.getCheckedItemPosition() - 1;
                final int first = listviewUpper.getFirstVisiblePosition() ;

                // Prev does nothing when the first entry is already visible, and otherwise pages
                // back by the entries on screen, as next pages on.
                if (first == 0) {
                    System.out.println("previous is Impossilble");
                } else {
                    listviewUpper.post(new Runnable() {
                        @Override
                        public void run() {
                            // For example, with entries 8 to 11 on screen getChildCount is 4, so
                            // prev selects 4. With entries 2 to 5 on screen, 2 - 4 is clamped to
                            // 0.
                            listviewUpper.setSelection(Math.max(first - listviewUpper.getChildCount(), 0));
                        }
                    });
                }
            }
        });
        nextLower.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int checkedItem = listviewLower.getCheckedItemPosition() + 1;
                final int last = listviewLower.getLastVisiblePosition() + 1;

                // As for the upper row, next wraps to 0 once the entry after the last visible one
                // would be past the end.
                if (last > listviewLower.getAdapter().getCount() - 1) {
                    System.out.println("Next is Impossilble");
                    listviewLower.post(new Runnable() {
                        @Override
                        public void run() {
                            listviewLower.setSelection(0);
                        }
                    });
                } else {
                    listviewLower.post(new Runnable() {
                        @Override
                        public void run() {
                            listviewLower.setSelection(last);
                        }
                    });
                }
            }
        });
        prevLower.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int checkedItem = listviewLower.getCheckedItemPosition() - 1;
                final int first = listviewLower.getFirstVisiblePosition() ;

                // As for the upper row, prev is ignored while entry 0 is visible. Otherwise it
                // pages back by the number of entries on screen.
                if (first == 0) {
                    System.out.println("previous is Impossilble");
                } else {
                    listviewLower.post(new Runnable() {
                        @Override
                        public void run() {
                            listviewLower.setSelection(Math.max(first - listviewLower.getChildCount(), 0));
                        }
                    });
                }
            }
        });
    }
}

/*
 * Shows one product's details as swipeable pages in a ViewPager, with a row of text tabs that
 * stays in step with the current page. onCreate reads the product and a starting page index from
 * the launching Intent. It then picks the three-page setup (initView with MyPagerAdapter) when the
 * product has detail pictures, or the two-page setup (initView2 with MyPagerAdapter2) when it has
 * none. The field currbutton holds the tab text last highlighted, so both page listeners and the
 * click handlers can reset it. Gallery clicks arrive through EventBus and open
 * ProductImageGalleryActivity on the product's detail pictures.
 */
package com.seldafen.mobileapp.product;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldafen.mobileapp.R;
import com.seldafen.mobileapp.util.SurveyFragmentFinalActivity;
import com.seldafen.mobileapp.util.dataobject.GalleryImage;
import com.seldafen.mobileapp.util.dataobject.ProductInfo;
import com.seldafen.mobileapp.util.dataobject.Productpice;
import com.seldafen.mobileapp.util.event.Event;
import com.seldafen.mobileapp.util.textview.MyTextViewFont;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 产品详细信息
 *
 */
public class ProductDetailedTabActivity extends SurveyFragmentFinalActivity {
    @ViewInject(id = R.id.head_title_txt)
    MyTextViewFont head_title_txt;
    @ViewInject(id = R.id.layout1)
    LinearLayout layout1;
    @ViewInject(id = R.id.layout2)
    LinearLayout layout2;
    @ViewInject(id = R.id.layout3)
    LinearLayout layout3;
    @ViewInject(id = R.id.pager)
    ViewPager pager;
    private MyPagerAdapter myPagerAdapter;
    private MyPagerAdapter2 myPagerAdapter2;
    @ViewInject(id = R.id.text1)
    TextView text1;
    @ViewInject(id = R.id.text2)
    TextView text2;
    @ViewInject(id = R.id.text3)
    TextView text3;
    /**
     * Always the tab TextView currently shown in mainC, so onPageSelected can return it to mainTC
     * before colouring the new one; null only before initView or initView2 runs.
     */
    private TextView currbutton;
    //当前索引
    private int currindexs;
    /**
     * Taken from the "product" extra; the title, both adapters and the gallery event all read from
     * it.
     */
    private ProductInfo product;
    /**
     * Starting page from the "index" extra, 0 when absent.
     */
    private int index;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_detailed_tab);
        FinalActivity.initInjectedView(this);
        // Registration is paired with the unregister in onDestroy, so the event handler below only
        // receives events while this activity exists.
        EventBus.getDefault().register(this);

        Intent intent = this.getIntent();
        index=intent.getIntExtra("index",0);
        product = (ProductInfo) intent.getSerializableExtra("product");
        // The caller must supply a ProductInfo under "product", because its name is read here at
        // once.
        head_title_txt.setText(product.getName());
        // A non-empty detail-picture list selects the three-tab pager; null or empty hides layout3
        // and uses the two-tab pager.
        if (product.getDeatilpics() != null && product.getDeatilpics().size()>0) {
            initView();
        } else {
            layout3.setVisibility(View.GONE);
            initView2();
        }
    }

    // 主标题栏返回按钮事件
    public void openbreak(View v) {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void initView() {
        try {
            myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
            // The adapter must be set before setCurrentItem at the end of this method, or there
            // are no pages to select.
            pager.setAdapter(myPagerAdapter);
            currindexs = index;
            pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // currindexs is only written in the code shown, never read.
                    currindexs=position;
                    if(currbutton!=null) currbutton.setTextColor(getResources().getColor(R.color.mainTC));
                    if (position == 0) {
                        text1.setTextColor(getResources().getColor(R.color.mainC));
                        currbutton=text1;
                    } else if (position == 1) {
                        text2.setTextColor(getResources().getColor(R.color.mainC));
                        currbutton=text2;
                    } else {
                        text3.setTextColor(getResources().getColor(R.color.mainC));
                        currbutton=text3;
                    }
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });
            // The starting tab is coloured here so the highlight does not depend on onPageSelected
            // firing for the first page. Any index other than 0 or 1 highlights text3. For
            // example, index 5 colours text3, and ViewPager clamps setCurrentItem(5) to the last
            // page, 2.
            if(index==0) {
                text1.setTextColor(getResources().getColor(R.color.mainC));
                text2.setTextColor(getResources().getColor(R.color.mainTC));
                text3.setTextColor(getResources().getColor(R.color.mainTC));
                currbutton=text1;
            }else if(index==1){
                text1.setTextColor(getResources().getColor(R.color.mainTC));
                text2.setTextColor(getResources().getColor(R.color.mainC));
                text3.setTextColor(getResources().getColor(R.color.mainTC));
                currbutton=text2;
            }else{
                text1.setTextColor(getResources().getColor(R.color.mainTC));
                text2.setTextColor(getResources().getColor(R.color.mainTC));
                text3.setTextColor(getResources().getColor(R.color.mainC));
                currbutton=text3;
            }
            text1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    text1.setTextColor(getResources().getColor(R.color.mainC));
                    text2.setTextColor(getResources().getColor(R.color.mainTC));
                    text3.setTextColor(getResources().getColor(R.color.mainTC));
                    currbutton=text1;
                    // Changing the page also fires onPageSelected, which colours the same tab
                    // again with the same result.
                    pager.setCurrentItem(0);
                }
            });
            text2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    text1.setTextColor(getResources().getColor(R.color.mainTC));
                    text2.setTextColor(getResources().getColor(R.color.mainC));
                    text3.setTextColor(getResources().getColor(R.color.mainTC));
                    currbutton=text2;
                    pager.setCurrentItem(1);
                }
            });
            text3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    text1.setTextColor(getResources().getColor(R.color.mainTC));
                    text2.setTextColor(getResources().getColor(R.color.mainTC));
                    text3.setTextColor(getResources().getColor(R.color.mainC));
                    currbutton=text3;
                    pager.setCurrentItem(2);
                }
            });
            // This runs last, so the listener registered above sees the change.
            pager.setCurrentItem(index);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Mirrors initView for the two-page adapter. Here any position or index other than 0 maps to
     * text2.
     */
    public void initView2() {
        try {
            myPagerAdapter2 = new MyPagerAdapter2(getSupportFragmentManager());
            pager.setAdapter(myPagerAdapter2);
            currindexs = index;
            pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    currindexs=position;
                    if(currbutton!=null) currbutton.setTextColor(getResources().getColor(R.color.mainTC));
                    if (position == 0) {
                        text1.setTextColor(getResources().getColor(R.color.mainC));
                        currbutton=text1;
                    } else {
                        text2.setTextColor(getResources().getColor(R.color.mainC));
                        currbutton=text2;
                    }
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });
            // For example, index 2 in this mode highlights text2, and ViewPager clamps the page to
            // 1, the last of two.
            if(index==0) {
                text1.setTextColor(getResources().getColor(R.color.mainC));
                text2.setTextColor(getResources().getColor(R.color.mainTC));
                currbutton=text1;
            }else{
                text1.setTextColor(getResources().getColor(R.color.mainTC));
                text2.setTextColor(getResources().getColor(R.color.mainC));
                currbutton=text2;
            }
            text1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    text1.setTextColor(getResources().getColor(R.color.mainC));
                    text2.setTextColor(getResources().getColor(R.color.mainTC));
                    text3.setTextColor(getResources().getColor(R.color.mainTC));
                    currbutton=text1;
                    pager.setCurrentItem(0);
                }
            });
            text2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    text1.setTextColor(getResources().getColor(R.color.mainTC));
                    text2.setTextColor(getResources().getColor(R.color.mainC));
                    text3.setTextColor(getResources().getColor(R.color.mainTC));
                    currbutton=text2;
                    pager.setCurrentItem(1);
                }
            });
            text3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    text1.setTextColor(getResources().getColor(R.color.mainTC));
                    text2.setTextColor(getResources().getColor(R.color.mainTC));
                    text3.setTextColor(getResources().getColor(R.color.mainC));
                    currbutton=text3;
                    pager.setCurrentItem(2);
                }
            });
            pager.setCurrentItem(index);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Maps the three tab button ids to pages 0, 1 and 2; any other view id leaves the pager
     * unchanged.
     */
    public void btnClick(View v) {
        try {
            if (v.getId() == R.id.size_tab_btn) {
                pager.setCurrentItem(0);
            } else if (v.getId() == R.id.pice_tab_btn) {
                pager.setCurrentItem(1);
            } else if (v.getId() == R.id.real_shot_tab_btn) {
                pager.setCurrentItem(2);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void openBreak(View v) {
        finish();
    }

    /**
     * 查看产品商品参数图
     */
    public void onEventMainThread(Event.ProductDetailedClickEvent event) {
        List<Productpice> picelist = product.getDeatilpics();
        List<GalleryImage> glist = new ArrayList<>();
        for (int i = 0; i < picelist.size(); i++) {
            Productpice p = picelist.get(i);
            GalleryImage pi = new GalleryImage();
            pi.setUrl(p.getImg());
            glist.add(pi);
        }
        openImageGalleryView(event.getIndex() + 1, glist);
    }

    //打开商品参数图片浏览
    public void openImageGalleryView(int index, List<GalleryImage> imglist) {
        Intent intent = new Intent(this, ProductImageGalleryActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtra("index", index);
        // The cast lets the list go in as a Serializable extra; the ArrayList built by the event
        // handler satisfies it.
        intent.putExtra("imglist", (Serializable) imglist);
        // The bundle is never filled, so this call adds no extras beyond the two put above.
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Three pages: size, HTML description and evaluation, each built for the current product.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        private FragmentManager fragmentManager;
        /**
         * Records the fragment last created for each position; destroyItem drops the entry.
         */
        private HashMap<Integer, Fragment> fragmentmap = new HashMap<>();

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
            fragmentManager = fm;
        }

        @Override
        public int getCount() {

            return 3;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            if (position == 0) {
                fragment = ProductSizeFragment.newInstance(position, product);
            } else if (position == 1) {
                fragment = ProductDescHtmlFragment.newInstance(position, product);
            } else {
                fragment = ProductEvaluationFragment.newInstance(position, product);
            }
            fragmentmap.put(position, fragment);
            return fragment;
        }

        /**
         * Adds nothing to the superclass behaviour; the fragment it returns may be one the manager
         * restored, not one recorded in fragmentmap.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        /**
         * Only the map entry is removed. super.destroyItem is not called, so the adapter does not
         * detach the fragment from the manager here.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            fragmentmap.remove(position);
        }
    }

    /**
     * Two-page variant used when the product has no detail pictures: size and HTML description
     * only, so there is no evaluation page.
     */
    public class MyPagerAdapter2 extends FragmentPagerAdapter {
        private FragmentManager fragmentManager;
        private HashMap<Integer, Fragment> fragmentmap = new HashMap<>();

        public MyPagerAdapter2(FragmentManager fm) {
            super(fm);
            fragmentManager = fm;
        }

        @Override
        public int getCount() {

            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            if (position == 0) {
                fragment = ProductSizeFragment.newInstance(position, product);
            } else if (position == 1) {
                fragment = ProductDescHtmlFragment.newInstance(position, product);
            }
            fragmentmap.put(position, fragment);
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            fragmentmap.remove(position);
        }
    }
}

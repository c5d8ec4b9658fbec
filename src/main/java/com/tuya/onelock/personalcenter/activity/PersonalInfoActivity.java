/*
 * Renders the user's profile page as a delegate-driven list. The presenter hands over MenuBean
 * cells through showMenuList. updateMenus turns each cell into an item bean chosen by its tag,
 * keeps the cells in menuBeans, and pushes the beans to the adapter. Row clicks come back through
 * the delegates as a tag, which findMenuBean resolves against menuBeans before handing the cell to
 * the presenter. The photo row instead opens a picture-source dialog. Permission and activity
 * results are routed to presenter actions, and the presenter is torn down with the activity.
 */
package com.tuya.onelock.personalcenter.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.onelock.personalcenter.view.IPersonalInfoView;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.uispec.list.bean.IUIItemBean;
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate;
import com.tuya.smart.uispec.list.plug.text.OnTextItemClickListener;
import com.tuya.smart.uispec.list.view.IListView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.bean.MenuBean;
import com.tuyasmart.stencil.utils.CheckPermissionUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.R;
import unnamed.AvatarDelegate;
import unnamed.IconItemBean;
import unnamed.IconItemHolder;
import unnamed.NicknameDelegate;
import unnamed.PersonalInfoPresenter;
import unnamed.LogUtil;
import unnamed.SubtitleItemBean;
import unnamed.UIDelegateAdapter;
import unnamed.SecurityDelegate;
import unnamed.StateBase;
import unnamed.AppContextHolder;
import unnamed.ToastUtils;
import unnamed.TextItemBean;
import unnamed.TrackUtil;
import unnamed.AvatarItemBean;
import unnamed.EmptyItemBean;
import unnamed.PhotoDelegate;
import unnamed.SpacerDelegate;
import unnamed.FooterDelegate;
import unnamed.BaseActivity;

public class PersonalInfoActivity extends BaseActivity implements IPersonalInfoView, IListView {
    public SimpleDraweeView avatarView;
    public RecyclerView recyclerView;
    public UIDelegateAdapter adapter;
    public List<BaseUIDelegate> delegates;

    /**
     * Holds the cells from the latest menu update. Clicks can only resolve tags that are present
     * here, and the whole list is replaced on every update.
     */
    public List<MenuBean> menuBeans = new ArrayList<>();
    /**
     * This same list instance is cleared, refilled and handed to the adapter on each update.
     */
    public List<IUIItemBean> uiItems = new ArrayList<>();
    public PersonalInfoPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_personal_info);

        super.initToolbar();
        // The layout must be set before the list looks up its RecyclerView. The adapter is created
        // before the presenter, so it already exists when showMenuList writes to it.
        initRecyclerView();
        initToolbar();
        initPresenter();
    }
    public final void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_personal_info);
        adapter = new UIDelegateAdapter();
        // getDelegates builds a new delegate list, so the adapter receives freshly created
        // delegates.
        adapter.bindRecyclerView(recyclerView, getDelegates(), createLayoutManager());  // 绑定 RecyclerView
    }

    /**
     * Each call rebuilds the delegates and replaces the field, so calling it twice produces new
     * instances rather than reusing the old ones.
     */
    public List<BaseUIDelegate> getDelegates() {
        buildDelegates();  // 在获取时构建代理
        return delegates;
    }

    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);  // 创建并返回布局管理器
    }

    /**
     * The avatar, nickname, security and photo delegates each get a click listener. The spacer and
     * footer delegates get none, so their rows never reach the presenter.
     */
    public final void buildDelegates() {
        delegates = new ArrayList<>();

        AvatarDelegate avatarDelegate = new AvatarDelegate(AppContextHolder.getAppContext());  // 初始化头像代理
        avatarDelegate.setOnTextItemClickListener(new OnTextItemClickListener() {
            @Override
            public void onItemClick(StateBase item) {  // 处理头像项点击事件
                // An empty tag, or a tag with no matching cell, is silently ignored. For example,
                // the "nick" row carries tag "nick" and resolves to the cell whose tag is "nick".
                if (!TextUtils.isEmpty(item.getTag())) {
                    MenuBean cell = findMenuBean(item.getTag());
                    if (cell != null) {
                        presenter.onMenuClick(cell);  // 调用 Presenter 的点击事件处理方法
                    }
                }
            }
        });
        avatarDelegate.setHolderViewListener(new BaseUIDelegate.HolderViewListener<IconItemHolder, IconItemBean>() {
            @Override
            public void onBind(IconItemHolder holder, IconItemBean data) {
                // 设置背景颜色
                holder.itemView.setBackgroundResource(R.color.white);
            }
        });
        delegates.add(avatarDelegate);  // 添加头像代理

        NicknameDelegate nicknameDelegate = new NicknameDelegate(this);  // 初始化昵称代理
        nicknameDelegate.setOnTextItemClickListener(new OnTextItemClickListener() {
            @Override
            public void onItemClick(StateBase item) {  // 处理昵称项点击事件
                if (!TextUtils.isEmpty(item.getTag())) {
                    MenuBean cell = findMenuBean(item.getTag());
                    if (cell != null) {
                        presenter.onMenuClick(cell);
                    }
                }
            }
        });
        delegates.add(nicknameDelegate);  // 添加昵称代理

        SecurityDelegate securityDelegate = new SecurityDelegate(this);  // 初始化安全代理
        securityDelegate.setOnTextItemClickListener(new OnTextItemClickListener() {
            @Override
            public void onItemClick(StateBase item) {  // 处理安全项点击事件
                if (!TextUtils.isEmpty(item.getTag())) {
                    MenuBean cell = findMenuBean(item.getTag());
                    if (cell != null) {
                        presenter.onMenuClick(cell);
                    }
                }
            }
        });
        delegates.add(securityDelegate);  // 添加安全代理

        PhotoDelegate photoDelegate = new PhotoDelegate(this);  // 初始化照片代理
        photoDelegate.setOnTextItemClickListener(new OnTextItemClickListener() {
            @Override
            public void onItemClick(StateBase item) {  // 处理照片项点击事件
                if (!TextUtils.isEmpty(item.getTag())) {
                    MenuBean cell = findMenuBean(item.getTag());
                    // The looked-up cell only gates the action here. The presenter is not called;
                    // the source dialog opens instead.
                    if (cell != null) {
                        showPicSourceDialog();
                    }
                }
            }
        });
        delegates.add(photoDelegate);  // 添加照片代理

        delegates.add(new SpacerDelegate(this));
        delegates.add(new FooterDelegate(this));

    }
    /**
     * Rebuilds both menuBeans and uiItems from the new cells, keeping their order. For example,
     * cells tagged "avatar", "empty" and "help" (with icon 0) become an avatar item, a spacer item
     * and a plain text item.
     */
    public final void updateMenus(List<MenuBean> menuCellList) {
        menuBeans.clear();
        uiItems.clear();  // 清空现有的 UI 项目
        // A null or empty list still clears both lists, so later clicks resolve to nothing.
        if (menuCellList != null && menuCellList.size() > 0) {
            // 添加菜单项
            menuBeans.addAll(menuCellList);

            for (int i = 0; i < menuCellList.size(); i++) {
                MenuBean cell = menuCellList.get(i);
                // Cells with an empty tag produce no row and cannot be clicked.
                if (!TextUtils.isEmpty(cell.getTag())) {
                    switch (cell.getTag()) {
                        case "avatar":  // 头像项
                            StateBase avatarItem = createAvatarItem();
                            avatarItem.setTag(cell.getTag());
                            uiItems.add(avatarItem);
                            break;
                        case "nick":  // 昵称项
                            SubtitleItemBean subtitleItemBean = new SubtitleItemBean();
                            subtitleItemBean.setTitle(cell.getTitle());
                            // The subtitle is set only when it is non-empty; otherwise the bean
                            // keeps its own default.
                            if (!TextUtils.isEmpty(cell.getSubTitle())) {
                                subtitleItemBean.setSubTitle(cell.getSubTitle().toString());
                            }
                            // The fixed tag equals the matched case string, so findMenuBean finds
                            // this cell again on click.
                            subtitleItemBean.setTag("nick");
                            uiItems.add(subtitleItemBean);
                            break;
                        case "security":  // 安全项
                            StateBase securityItem = new TextItemBean();
                            securityItem.setTitle(cell.getTitle());
                            securityItem.setTag(cell.getTag());
                            uiItems.add(securityItem);
                            break;
                        case "unit":  // 单位项
                            SubtitleItemBean unitItem = new SubtitleItemBean();
                            unitItem.setTitle(cell.getTitle());
                            if (!TextUtils.isEmpty(cell.getSubTitle())) {
                                unitItem.setSubTitle(cell.getSubTitle().toString());
                            }
                            unitItem.setTag("unit");
                            uiItems.add(unitItem);
                            break;
                        case "timeZone":  // 时区项
                            SubtitleItemBean timeZoneItem = new SubtitleItemBean();
                            timeZoneItem.setTitle(cell.getTitle());
                            if (!TextUtils.isEmpty(cell.getSubTitle())) {
                                timeZoneItem.setSubTitle(cell.getSubTitle().toString());
                            }
                            timeZoneItem.setTag("timeZone");
                            uiItems.add(timeZoneItem);
                            break;
                        case "empty":  // 空项
                            // Spacer rows carry no tag, so clicks on them never pass the empty-tag
                            // check. Their height comes from the cell's title size.
                            EmptyItemBean emptyItem = new EmptyItemBean();
                            emptyItem.setSize(cell.getTitleSize());
                            emptyItem.setBackgroundColorRes(R.color.personal_bg_color);
                            uiItems.add(emptyItem);
                            break;
                        default:  // 默认项
                            // A positive icon resource gives an icon row; otherwise the row is
                            // plain text. For example, tag "about" with icon 0 becomes a
                            // TextItemBean.
                            if (cell.getIconResId() > 0) {  // 如果有图标资源
                                IconItemBean bean = new IconItemBean();
                                bean.setIconResId(cell.getIconResId());
                                bean.setTitle(cell.getTitle());
                                bean.setTag(cell.getTag());
                                uiItems.add(bean);
                            } else {  // 如果没有图标资源
                                StateBase defaultItem = new TextItemBean();
                                defaultItem.setTitle(cell.getTitle());
                                defaultItem.setTag(cell.getTag());
                                uiItems.add(defaultItem);
                            }
                            break;
                    }
                }
            }
        }
        // The adapter only receives data when at least one item was built. An empty result leaves
        // the adapter's current rows on screen.
        if (uiItems != null && uiItems.size() > 0) {
            showItems(uiItems);  // 更新 UI 列表
        }
    }
    /**
     * Linear scan that returns the first cell whose tag equals the argument, so with duplicate
     * tags the earlier cell wins. The tag must be non-null; the callers ensure this through their
     * isEmpty checks.
     */
    public final MenuBean findMenuBean(String tag) {
        if (menuBeans != null && menuBeans.size() > 0) {
            for (int i = 0; i < menuBeans.size(); i++) {
                MenuBean cell = menuBeans.get(i);
                if (tag.equals(cell.getTag())) {
                    return cell;
                }
            }
        }
        return null;
    }

    public void showItems(List<IUIItemBean> uiItemBeans) {
        adapter.setData(uiItemBeans);
    }

    @Override
    public void showMenuList(List<MenuBean> menuCellList) {
        updateMenus(menuCellList);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantedResult) {
        // Only the first grant result is checked. An empty results array counts as a denial and
        // shows the matching toast.
        switch (requestCode) {
            case 5: {
                if (grantedResult.length > 0
                        && grantedResult[0] == PackageManager.PERMISSION_GRANTED) {
                    presenter.takePhoto();
                } else {
                    ToastUtils.showToast(this, getString(R.string.ty_set_read_external_permission));
                }
            }
            break;
            case 6: {
                if (grantedResult.length > 0
                        && grantedResult[0] == PackageManager.PERMISSION_GRANTED) {
                    presenter.pickPhoto();
                } else {
                    ToastUtils.showToast(this, getString(R.string.ty_set_read_external_permission));
                }
            }
            break;
            case 13: {
                if (grantedResult.length > 0
                        && grantedResult[0] == PackageManager.PERMISSION_GRANTED) {
                    // 还需检查读取外部存储权限
                    if (CheckPermissionUtils.checkSinglePermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, 5, getString(R.string.ty_set_read_external_permission))) {
                        presenter.takePhoto();
                    }
                } else {
                    ToastUtils.showToast(this, getString(R.string.ty_set_photo));
                }
            }
            break;
            case 3: {
                if (grantedResult.length > 0
                        && grantedResult[0] == PackageManager.PERMISSION_GRANTED) {
                    presenter.handlePendingIntent();
                } else {
                    ToastUtils.showToast(this, getString(R.string.ty_set_read_external_permission));
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to super first and then to the presenter, which handles the request codes.
        presenter.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released after the base teardown. presenter is set in onCreate, so it
        // is non-null here.
        presenter.onDestroy();
    }

    public final void initToolbar() {
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.personal_center));
    }

    public final void initPresenter() {
        // The activity is passed both as the context and as the view the presenter reports back
        // to.
        presenter = new PersonalInfoPresenter(this, this);
    }

    /**
     * Offers a single gallery option, which means onChoose can ignore the index. Cancelling does
     * nothing.
     */
    public void showPicSourceDialog() {
        TrackUtil.track("3188fddfce75dc5f8d25caa71ac5cd9f");
        String photoTakePhoto = getString(R.string.discover_choose_pic_source);
        FamilyDialogUtils.showSingleChooseDialog(this, photoTakePhoto,
                "", new String[]{getString(R.string.my_profile_choose_pic_from_local)},
                getString(R.string.cancel), new FamilyDialogUtils.SingleChooseListener() {

                    @Override
                    public void onChoose(int itemIndex) {
                        presenter.pickFromGallery();
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    @Override
    public void showEditNicknameDialog(String nickname) {
        TrackUtil.track("bf1e513e3e2123b144d0a70096092e03");
        LogUtil.onEvent(this, "renickname");
        // The input field is pre-filled with the current nickname, and the saved text goes to the
        // presenter exactly as typed.
        FamilyDialogUtils.showInputDialog(this, getString(R.string.edit_nickname), "", "",
                nickname, getString(R.string.save), getString(R.string.cancel),
                new FamilyDialogUtils.SaveListener() {
                    @Override
                    public boolean onSave(String value) {
                        TrackUtil.track("affdca716d8518f40e13874189dc5a4b");
                        presenter.updateNickname(value);
                        return true;
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Builds the avatar row bean. The theme's default portrait is applied to avatarView only if
     * the attribute resolves (not -1) and the view exists. The URL is set only when the current
     * user has a non-empty head picture; otherwise the bean is left without one.
     */
    public final AvatarItemBean createAvatarItem() {
        AvatarItemBean avatarItemBean = new AvatarItemBean();
        TypedArray ta = this.obtainStyledAttributes(new int[]{R.attr.user_default_portrait});
        int resId = ta.getResourceId(0, -1);
        if (resId != -1 && avatarView != null) {
            avatarView.setBackgroundResource(resId);
        }

        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user != null) {
            String headPicUrl = user.getHeadPic();
            if (!TextUtils.isEmpty(headPicUrl)) {
                avatarItemBean.setAvatarUrl(headPicUrl);
            }
        }
        // Android requires a TypedArray to be recycled after use. This happens before returning,
        // after the last read.
        ta.recycle();
        return avatarItemBean;
    }
}

package com.calvidor.js.user;

import com.library.framework.base.BaseActivity;

/**
 * 注册页面
 */
public class RegrestActivity extends BaseActivity {

}

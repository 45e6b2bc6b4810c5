package com.library.framework;

import com.library.framework.base.BaseActivity;

/**
 * 框架的Activity,BaseFragment据此判断其宿主.
 */
public class FrameTextActivity extends BaseActivity {
}

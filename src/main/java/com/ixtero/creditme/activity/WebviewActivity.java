package com.ixtero.creditme.activity;

/**
 * The same screen as WebActivity, under the name SignInActivity opens for the terms page.
 */
public class WebviewActivity extends WebActivity {
}

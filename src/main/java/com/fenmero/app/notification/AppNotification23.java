package com.fenmero.app.notification;

/**
 * Android M posts notifications as Lollipop does.
 */
class AppNotification23 extends AppNotification21 {
}

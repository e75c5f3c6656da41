package com.lanvetro.mobile.service.retro.model.inbox

/**
 * The actions an inbox message can carry (GcmPushInboxItem.action holds the name).
 */
enum class InboxActions { OPEN_APP, URL }

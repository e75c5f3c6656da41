package com.lanvetro.mobile.service.retro.model.inbox

/**
 * The customer's inbox messages, newest first.
 */
class Inbox(var messages: ArrayList<Message> = arrayListOf())

/*
 * Targets a share can go through: four apps or the system chooser.
 */
package com.evlaLin.mediation.sdk.enums

enum class ShareMethod { Type_Messenger, Type_WhatsApp, Type_FaceBook, Type_Twitter, Type_System }

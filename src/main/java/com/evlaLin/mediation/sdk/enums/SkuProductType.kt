/*
 * Kind of store product: used up, owned once, or a subscription.
 */
package com.evlaLin.mediation.sdk.enums

enum class SkuProductType { CONSUMABLE, NON_CONSUMABLE, SUBSCRIPTION }

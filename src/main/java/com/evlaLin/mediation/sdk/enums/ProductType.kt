package com.evlaLin.mediation.sdk.enums

/** Play product type of a purchase list; COMBINED marks purchases re-delivered without a stored order. */
enum class ProductType { INAPP, SUBS, COMBINED }

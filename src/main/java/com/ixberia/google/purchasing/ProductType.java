/*
 * Product kinds; ordinals run Consumable 0, NonConsumable 1, Subscription 2.
 */
package com.ixberia.google.purchasing;

public enum ProductType {
    Consumable,
    NonConsumable,
    Subscription
}

// Stand-in for the ad debug tool's collection helper (common.LazyFactoryKt).
package common

fun isNullOrEmpty(collection: Collection<*>?): Boolean = collection == null || collection.isEmpty()

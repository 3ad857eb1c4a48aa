package com.zalsara.tv.hub.app

/**
 * Read as a bare statement by a few screen lambdas (FlagSetterLambda, LayoutHeightLambda,
 * MultiStepLambda, FeedAdDisposer); nothing uses its value.
 */
val cameraItems = Unit

package app.screens

/**
 * 四元组
 * 用于存储四个值的数据容器
 */
data class Quadruple<A, B, C, D>(
    val first: A,
    val second: B,
    val third: C,
    val fourth: D
)

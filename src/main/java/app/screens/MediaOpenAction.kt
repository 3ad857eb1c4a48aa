package app.screens

import androidx.navigation.NavHostController

import com.zalsara.tv.hub.app.data.MediaAssetEntity

/**
 * 媒体打开动作
 *
 * 用于在搜索页点击媒体项后导航到媒体详情页。
 * 该动作会根据传入的 [MediaAssetEntity] 的 id 组装媒体路由，
 * 以保证导航到对应的媒体详情页面。
 */
class MediaOpenAction(private val navController: NavHostController) :
    (MediaAssetEntity) -> Unit {
    /**
     * Each call pushes the route "media/" plus the id; id 42 navigates to "media/42".
     */
    override fun invoke(entity: MediaAssetEntity) {
        // 从实体获取唯一id并进行路由跳转
        navController.navigate("media/${entity.id}")
    }
}

package app.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import com.zalsara.tv.hub.app.CarouselBannerAd
import com.zalsara.tv.hub.app.BannerAd

/**
 * Holds reusable composable blocks for the home screen: button labels, toolbar icons and ad slots
 * for lazy lists. Each public property is a composable lambda that forwards to a nested object's
 * invoke operator. Callers pass these values wherever a slot lambda of the matching receiver type
 * is expected. Text and colors are fixed values.
 */
object HomeScreenLambdas {
    /**
     * with is needed because invoke is a member extension on RowScope. Inside the lambda the
     * RowScope receiver is implicit, so invoke() resolves to CancelLabelLambda's operator.
     */
    val cancelLabel: @Composable RowScope.() -> Unit = @Composable { with(CancelLabelLambda) { invoke() } }
    val agreeLabel: @Composable RowScope.() -> Unit = @Composable { with(AgreeLabelLambda) { invoke() } }
    val startTripLabel: @Composable RowScope.() -> Unit = @Composable { with(StartTripLabelLambda) { invoke() } }
    /**
     * Icon objects take no receiver, so the lambda calls the object directly as a function.
     */
    val searchIcon: @Composable () -> Unit = @Composable { SearchIconLambda() }
    val adItem: @Composable LazyItemScope.() -> Unit = @Composable { with(AdItemLambda) { invoke() } }
    val settingsIcon: @Composable () -> Unit = @Composable { SettingsIconLambda() }
    val closeIcon: @Composable () -> Unit = @Composable { CloseIconLambda() }
    val adPaddedItem: @Composable LazyStaggeredGridItemScope.() -> Unit = @Composable { with(AdPaddedItemLambda) { invoke() } }
    val reloadLabel: @Composable RowScope.() -> Unit = @Composable { with(ReloadLabelLambda) { invoke() } }

    /**
     * Slate-grey cancel text, used as the content of a button inside a row.
     */
    object CancelLabelLambda {
        @Composable
        operator fun RowScope.invoke() {
            Text("取消", color = Color(0xFF64748B))
        }
    }

    object AgreeLabelLambda {
        @Composable
        operator fun RowScope.invoke() {
            Text("同意并授权", color = androidx.compose.ui.graphics.Color.White)
        }
    }

    /**
     * Bold white label that takes its size from the theme's bodyLarge style.
     */
    object StartTripLabelLambda {
        @Composable
        operator fun RowScope.invoke() {
            Text(
                "开启精彩之旅",
                fontWeight = FontWeight.Bold,
                color = androidx.compose.ui.graphics.Color.White,
                style = MaterialTheme.typography.bodyLarge
            )
        }
    }

    object SearchIconLambda {
        @Composable
        operator fun invoke() {
            Icon(
                imageVector = Icons.Rounded.Search,
                contentDescription = "搜索",
                tint = Color(0xFF1E293B)
            )
        }
    }

    /**
     * Puts a carousel banner ad into a lazy list item, using a fixed position id string.
     */
    object AdItemLambda {
        @Composable
        operator fun LazyItemScope.invoke() {
            CarouselBannerAd(posId = "YOUR_AD_CODE_ID_1")
        }
    }

    object SettingsIconLambda {
        @Composable
        operator fun invoke() {
            Icon(
                imageVector = Icons.Rounded.Settings,
                contentDescription = "设置",
                tint = Color(0xFF475569)
            )
        }
    }

    /**
     * No tint is given, so the icon takes the surrounding content color, unlike the search and
     * settings icons, which set fixed colors.
     */
    object CloseIconLambda {
        @Composable
        operator fun invoke() {
            Icon(
                imageVector = Icons.Rounded.Close,
                contentDescription = "取消"
            )
        }
    }

    /**
     * Full-width banner ad with 8 dp of space below it, for use as a staggered grid item.
     */
    object AdPaddedItemLambda {
        @Composable
        operator fun LazyStaggeredGridItemScope.invoke() {
            BannerAd(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 8.dp),
                adCodeId = "YOUR_AD_CODE_ID_2"
            )
        }
    }

    /**
     * Bold white label with bodyMedium sizing, drawn in a row such as a button's content.
     */
    object ReloadLabelLambda {
        @Composable
        operator fun RowScope.invoke() {
            Text(
                "重新加载",
                color = androidx.compose.ui.graphics.Color.White,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}

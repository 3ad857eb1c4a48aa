/*
 * The top-level screen is a NavHost whose graph comes from AppNavGraphBuilder, with a floating
 * three-tab pill and a centred message bubble drawn over it. Multi-select state, the bubble text
 * and its clear job are remembered here and handed to the graph, so every screen shares one
 * selection and one bubble. showMessage cancels any pending clear job, sets the text and launches
 * a new MessageClearJob in this composition's scope. While selection mode is on, the pill is
 * hidden and a back press leaves selection and empties the set.
 */
package app.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.PhotoCamera
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material.icons.rounded.Home
import androidx.compose.material.icons.rounded.PhotoCamera
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.zalsara.tv.hub.app.AdManager
import com.zalsara.tv.hub.app.data.MediaAssetEntity
import com.zalsara.tv.hub.app.ui.MainUiState
import com.zalsara.tv.hub.app.ui.MainViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@Composable
fun ImgHubAppScaffold(uiState: MainUiState, viewModel: MainViewModel, hasPermission: Boolean, onRequestPermission: () -> Unit) {
    // It is remembered, so the back stack survives recomposition of this function.
    val navController = rememberNavController()
    val context = LocalContext.current
    
    // 当进入 App 界面时预加载插屏广告
    androidx.compose.runtime.LaunchedEffect(context) {
        // The effect is keyed by context, so the preload runs again only when the context changes;
        // a context that is not an Activity preloads nothing.
        if (context is android.app.Activity) {
            AdManager.preloadInterstitialAd(context)
        }
    }

    // Reading the entry as State recomposes this function on every navigation, which keeps
    // currentRoute and the pill in step.
    val currentBackStackEntry by navController.currentBackStackEntryAsState()
    // Before the graph reports a destination the route is null; falling back to "home" keeps the
    // nav pill visible on first frame.
    val currentRoute = currentBackStackEntry?.destination?.route ?: "home"
    
    // 全局广播状态
    val snackbarHostState = remember { SnackbarHostState() }
    // Coroutines launched in this scope are cancelled when this composable leaves the composition.
    val coroutineScope = rememberCoroutineScope()

    // 全局多选状态
    val selectionMode = remember { mutableStateOf(false) }
    // It starts empty and is reset to empty together with selectionMode when the back handler
    // fires.
    val selectedItems = remember { mutableStateOf<Set<MediaAssetEntity>>(emptySet()) }
    
    // 图片面板广播状态
    val overlayMessageState = remember { mutableStateOf<String?>(null) }
    // Delegating to the state object lets showMessage assign a plain var, while the same object
    // can still be passed to MessageClearJob.
    var overlayMessage by overlayMessageState
    // Holds the pending clear for the current bubble, so a newer message can cancel the older
    // timer.
    var jobHolder by remember { mutableStateOf<Job?>(null) }

    // 处理显示消息
    val showMessage = { msg: String ->
        jobHolder?.cancel()
        overlayMessage = msg
        jobHolder = coroutineScope.launch {
            // This runs inside the launched coroutine, so the cancel in the next showMessage call
            // reaches it.
            MessageClearJob(overlayMessageState).run()
        }
    }

    // The bottom navigation-bar inset. Scaffold insets are zeroed below, so the pill must add this
    // itself to sit above the system bar.
    val navigationBottom = androidx.compose.foundation.layout.WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()

    // Zero content insets and the ignored padding lambda let content draw edge to edge; each
    // screen handles its own insets.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        snackbarHost = {
            SnackbarHost(hostState = snackbarHostState)
        },
        containerColor = MaterialTheme.colorScheme.background,
        contentWindowInsets = WindowInsets(0.dp, 0.dp, 0.dp, 0.dp) // 接管底部 inset
    ) { _ ->
        Box(modifier = Modifier.fillMaxSize()) {
            // startDestination is the same "home" used as the currentRoute fallback, so the first
            // frame and the graph agree.
            NavHost(
                navController = navController,
                startDestination = "home",
                modifier = Modifier.fillMaxSize(),
                builder = AppNavGraphBuilder(uiState, viewModel, hasPermission, onRequestPermission, navController, selectionMode, selectedItems, showMessage)
            )
            
            // 首页与我的页面底部的悬浮导航胶囊
            if (!selectionMode.value) {
                // Only "home" and "my" show the pill; "discover" is reachable from it but has no
                // pill.
                if (currentRoute == "home" || currentRoute == "my") {
                    // The Column is drawn after the NavHost in the same Box and pinned to its
                    // bottom centre, so it floats over the screen content.
                    Column(
                        modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth(),
                        verticalArrangement = Arrangement.Top
                    ) {
                        // popUpTo the target route together with launchSingleTop avoids stacking
                        // copies: from home→my, tapping home pops my and reuses home. The bottom
                        // padding adds the navigation-bar inset to the 12dp gap.
                        HomeSuspendedNavBar(route = currentRoute, onNavigate = { navController.navigate(it) { launchSingleTop = true; popUpTo(it) } }, modifier = Modifier.align(Alignment.CenterHorizontally).padding(horizontal = 24.dp).padding(bottom = 12.dp + navigationBottom))
                    }
                }
            }
            
            // 纯粹的极简泡泡广播
            AnimatedVisibility(
                visible = overlayMessage != null,
                modifier = Modifier.align(Alignment.Center),
                enter = fadeIn() + scaleIn(initialScale = 0.85f),
                exit = fadeOut() + scaleOut(targetScale = 0.85f)
            ) {
                // While the exit animation runs, overlayMessage is already null, so the fading
                // badge renders an empty string.
                StatusBadgeContent(msg = overlayMessage ?: "")
            }
        }
    }
    
    // 多选模式下，返回键退出多选
    SelectionBackHandler(enabled = selectionMode.value, onDismiss = { selectionMode.value = false; selectedItems.value = emptySet() })
}

/**
 * A fixed 260×58dp capsule holds three equal-width icon tabs; route picks the highlighted one, and
 * a tap passes that tab's route to onNavigate.
 */
@Composable
fun HomeSuspendedNavBar(route: String, onNavigate: (String) -> Unit, modifier: Modifier) {
    // The colors are fixed values, so the pill does not follow the Material color scheme.
    val cardBg = Color(0xFFE8EEF9)
    val border = Color(0xFF0084FF).copy(alpha = 0.15f)
    val selInk = Color(0xFF0084FF)
    val unSelInk = Color(0xFF64748B)

    // Corner radius 29dp is half the 58dp height, so both ends are fully round. Inside the 10dp
    // side padding, 240dp of width remains for the items.
    Row(
        modifier = modifier
            .shadow(elevation = 14.dp, shape = RoundedCornerShape(29.dp), ambientColor = Color(0x28000000), spotColor = Color(0x32000000))
            .background(cardBg.copy(alpha = 0.95f), RoundedCornerShape(29.dp))
            .border(1.dp, border, RoundedCornerShape(29.dp))
            .width(260.dp).height(58.dp).padding(horizontal = 10.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Fields are route, selected icon, unselected icon and label.
        val items = listOf(
            Quadruple("home", Icons.Rounded.Home, Icons.Outlined.Home, "首页"),
            Quadruple("discover", Icons.Rounded.PhotoCamera, Icons.Outlined.PhotoCamera, "摄像"),
            Quadruple("my", Icons.Rounded.Person, Icons.Outlined.Person, "我的")
        )
        
        items.forEach { 
            // Selection is an exact route match, so nested or parameterised routes never highlight
            // a tab.
            val isSel = route == it.first
            // Only the tint and the icon style change with selection; size and layout stay the
            // same.
            val ink = if (isSel) selInk else unSelInk
            // weight(1f) gives each of the three items a third of the row. clip comes before
            // clickable so the press ripple is rounded, and the padding after clickable lies
            // inside the touch area.
            Column(
                modifier = Modifier.weight(1f).clip(RoundedCornerShape(16.dp)).clickable { onNavigate(it.first) }.padding(vertical = 8.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center
            ) {
                // The filled Rounded icon marks the current tab, and the Outlined icon is used for
                // the others.
                val icon = if (isSel) it.second else it.third
                // No text label is drawn, so the label serves as the accessibility description.
                Icon(imageVector = icon, contentDescription = it.fourth, modifier = Modifier.size(24.dp), tint = ink)
            }
        }
    }
}

/*
 * Draws single tiles cut from the shared art atlas, and a centered top bar built with them.
 * TreasureArtIcon gets the bitmap through TreasureArtAtlas, crops the tile at the enum's column
 * and row, and shows it scaled to fit. TreasurePageHeader uses that icon as its back button and
 * styles the bar with TreasureStyle colors.
 */
@file:JvmName("TreasureStyleKt")

package com.evbetor.ugnix.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun TreasureArtIcon(
    art: TreasureArt,
    modifier: Modifier = Modifier.size(56.dp),
    contentDescription: String? = null,
) {
    val resources = LocalContext.current.resources
    // Keyed on resources, so the atlas is fetched again only when the resources object changes.
    val atlas = remember(resources) { TreasureArtAtlas.load(resources) }
    val painter = remember(atlas, art) {
        // The atlas is a grid of 5 columns by 2 rows.
        val tileWidth = atlas.width / 5
        // Integer division: a 1000-by-400 atlas gives 200-by-200 tiles, so Ledger (column 2, row
        // 0) starts at x 400, y 0. Leftover pixels from sizes that don't divide evenly are never
        // shown.
        val tileHeight = atlas.height / 2
        BitmapPainter(
            image = atlas,
            srcOffset = IntOffset(art.column * tileWidth, art.row * tileHeight),
            srcSize = IntSize(tileWidth, tileHeight),
        )
    }
    // ContentScale.Fit keeps the tile's aspect ratio within the modifier's size, which is 56 dp by
    // default.
    Image(
        painter = painter,
        contentDescription = contentDescription,
        modifier = modifier,
        contentScale = ContentScale.Fit,
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TreasurePageHeader(
    title: String,
    onBack: () -> Unit,
    actions: @Composable RowScope.() -> Unit = {},
) {
    CenterAlignedTopAppBar(
        title = {
            Text(
                title,
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold,
            )
        },
        navigationIcon = {
            IconButton(onClick = onBack) {
                // The back button shows the Settings tile at 48 dp, and tapping it calls onBack.
                TreasureArtIcon(
                    art = TreasureArt.Settings,
                    modifier = Modifier.size(48.dp),
                )
            }
        },
        actions = actions,
        colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
            containerColor = TreasureStyle.background,
            navigationIconContentColor = TreasureStyle.ink,
            titleContentColor = TreasureStyle.ink,
            actionIconContentColor = TreasureStyle.green,
        ),
    )
}

package app.ui.bindings

import androidx.compose.runtime.Composable
import carousel.CarouselScope
import composeview.ContentScope
import expo.modules.ui.SnackbarHostProps
import hostcontent.SnackbarHostContentLambda
import pager.PagerScope
import snackbar.SnackbarHostContent

/** Item content of a centered hero carousel: renders the child at the item's index. */
fun heroCarouselItemContent(scope: ContentScope): @Composable CarouselScope.(Int) -> Unit = { index ->
  scope.Child(CarouselItemOptions(), index)
}

/** Item content of a multi-browse carousel: renders the child at the item's index. */
fun multiBrowseCarouselItemContent(scope: ContentScope): @Composable CarouselScope.(Int) -> Unit = { index ->
  scope.Child(CarouselItemOptions(), index)
}

/** Item content of an uncontained carousel: renders the child at the item's index. */
fun uncontainedCarouselItemContent(scope: ContentScope): @Composable CarouselScope.(Int) -> Unit = { index ->
  scope.Child(CarouselItemOptions(), index)
}

/** Page content of a horizontal pager: renders the child at the page's index. */
fun horizontalPagerPageContent(scope: ContentScope): @Composable PagerScope.(Int) -> Unit = { index ->
  scope.Child(CarouselItemOptions(), index)
}

/** Content of a snackbar host view, drawn with the given host content. */
fun snackbarHostViewContent(hostContent: SnackbarHostContentLambda): @Composable ContentScope.(SnackbarHostProps) -> Unit = { props ->
  SnackbarHostContent(this, props, hostContent)
}
